/*
 * Records the GL viewport, a model matrix and a projection-view matrix, and takes the axis-aligned
 * bounds of the scene body's vertex buffer. hitTest uses these to decide whether a touch point
 * lies inside the screen quadrilateral that the bounds' XY rectangle projects to. It computes the
 * bounds on first use, projects four corners through project, and runs an edge-side test on them,
 * always with whatever arrays were set last. setModelMatrix also takes position and scale out of
 * the matrix it is given.
 */
package com.evnozo.kernel;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.opengl.GLU;

import com.evnozo.Actor;
import com.evnozo.Engine;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Holds the viewport, model and projection x view matrices and the scene's bounds, so a screen
 * point can be hit-tested against the scene's projected XY rectangle.
 */
@SuppressLint({ "NewApi" })
public class ViewState implements Cloneable {
  private GL11 gl = null;
  private Actor scene = null;
  private boolean dirty = false;
  private boolean boundsReady = false;
  private Vector2 origin = null;
  
  private BoundingBox bounds = new BoundingBox();
  private BoundingSphere box = new BoundingSphere();
  
  public int[] viewport = new int[4];
  public float[] modelMatrix = new float[16];
  public float[] projViewMatrix = new float[16];
  
  private List vertexCopies = null; // 存放场景中所有模型的顶点
  
  public Vector3 position = new Vector3();
  public Scale3 scale = new Scale3();
  // Row-major copy of modelMatrix filled by setModelMatrix: matrix[row][col] holds
  // modelMatrix[col*4+row].
  float[][] matrix = new float[4][4];

  public ViewState() {
	  vertexCopies = new ArrayList();
  }
  
  
  
  // Projects (x, y, 0) to window coordinates. GL counts window y from the bottom, so subtracting
  // it from viewport[3] gives a y counted from the top. When gluProject fails, point keeps its
  // previous value.
  private void project(PointF point, float x, float y)
  {
    float[] buf = new float[3];
    if (GLU.gluProject(x, y, 0.0F, this.modelMatrix, 0, this.projViewMatrix, 0, this.viewport, 0, buf, 0) == GL10.GL_TRUE)
    {
      point.x = buf[0];
      point.y = (this.viewport[3] - buf[1]);
    }
  }
  
  
  // Shares gl, scene and origin with the source. The copy gets its own bounds, box and arrays,
  // plus a new list that holds the same vertex arrays. position, scale and matrix are not
  // replaced, so the copy and the source share those objects.
  protected ViewState copy() {
    ViewState state;
    try {
      state = (ViewState)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      e.printStackTrace();
      state = new ViewState();
    }
  
    state.gl = this.gl;
    state.scene = this.scene;
    state.origin = this.origin;
    
    state.bounds = bounds.copy();
    state.box = box.copy();
    
    state.viewport = this.viewport.clone();
    state.modelMatrix = this.modelMatrix.clone();
    state.projViewMatrix = this.projViewMatrix.clone();
    
    state.vertexCopies = null;
    if (vertexCopies != null)
    {
      state.vertexCopies = new ArrayList(vertexCopies);
    }
    return state;
  }

  public void setScene(Actor scene) {
    this.scene = scene;
  }

  // Keeps the caller's array, not a copy, as setViewport and setModelMatrix also do. Later writes
  // by the caller change this state.
  public void setProjViewMatrix(float[] projViewMatrix) {
    this.projViewMatrix = projViewMatrix;
  }

  public void setViewport(int[] viewport) {
    this.viewport = viewport;
  }

  public boolean hitTest(float x, float y, float[] out) {

    // boundsReady becomes true only after a mesh was read, so while there is no body every call
    // tries again.
    if (!this.boundsReady)
      computeBounds();

    PointF lb = new PointF();
    project(lb, this.bounds.getMinX(), this.bounds.getMinY());
    PointF lt = new PointF();
    project(lt, this.bounds.getMinX(), this.bounds.getMaxY());
    PointF rt = new PointF();
    project(rt, this.bounds.getMaxX(), this.bounds.getMaxY());
    PointF rb = new PointF();
    project(rb, this.bounds.getMaxX(), this.bounds.getMinY());

    PointF mouse = new PointF(x, y);

    // 点在投影四边形内时，相邻两角的叉积符号一致
    boolean side1 = Vector2.isCounterClockwise(new Vector2(mouse, rb), new Vector2(mouse, lb));

    boolean side2 = Vector2.isCounterClockwise(new Vector2(mouse, rt), new Vector2(mouse, rb));

    // Each test checks which side of one corner-to-corner edge the point lies on; four equal
    // answers mean the point is on the same side of every edge of the convex quadrilateral.
    if (side1 == side2) {
      boolean side3 = Vector2.isCounterClockwise(new Vector2(mouse, lt), new Vector2(mouse, rt));
      if (side3 == side2) {
        boolean side4 = Vector2.isCounterClockwise(new Vector2(mouse, lb), new Vector2(mouse, lt));
        if (side4 == side3) {
          // out must hold at least two floats; it receives the average of the four projected
          // corners, the centre of the quadrilateral on screen.
          out[0] = (lb.x + lt.x + rt.x + rb.x) / 4.0F;
          out[1] = (lb.y + lt.y + rt.y + rb.y) / 4.0F;
          return true;
        }
        return false;
      }
      return false;
    }
    return false;
  }
  
  public void computeBounds() {
	  // Needs a scene set first; if getBody returns null, the extremes stay at the infinities and
	  // both calls at the end receive them.
	  Mesh mesh = this.scene.getBody();
	  
	  float minX = Float.POSITIVE_INFINITY;
      float minY = Float.POSITIVE_INFINITY;
      float minZ = Float.POSITIVE_INFINITY;
      float maxX = Float.NEGATIVE_INFINITY;
      float maxY = Float.NEGATIVE_INFINITY;
      float maxZ = Float.NEGATIVE_INFINITY;
      
      if (mesh != null)
      {
        // The buffer is read from position 0 for its full capacity, so its limit must equal its
        // capacity; each call also appends one more vertex copy to vertexCopies.
        float[] vertices = new float[mesh.vertices.capacity()];
        // 从缓冲区起点读取全部顶点
        ((Buffer) mesh.vertices).position(0);
        mesh.vertices.get(vertices);
        this.vertexCopies.add(Arrays.copyOf(vertices, vertices.length));
        
        // Vertices are packed as x, y, z triples, so stride 3 from offsets 0, 1 and 2 visits one
        // axis each. Because the test is written as !(min < v), a value equal to the current
        // extreme also replaces it.
        for (int x = 0; x < vertices.length; x += 3) {
          if (!(minX < vertices[x])) {
            minX = vertices[x];
          }
          if (!(maxX > vertices[x])) {
            maxX = vertices[x];
          }
        }
        
        for (int y = 1; y < vertices.length; y += 3) {
          if (!(minY < vertices[y])) {
            minY = vertices[y];
          }
          if (!(maxY > vertices[y])) {
            maxY = vertices[y];
          }
        }
        for (int z = 2; z < vertices.length; z += 3) {
          if (!(minZ < vertices[z])) {
            minZ = vertices[z];
          }
          if (!(maxZ > vertices[z])) {
            maxZ = vertices[z];
          }
        }
        this.boundsReady = true;
  
      }

      this.box.setFromBounds(minX, minY, minZ, maxX, maxY, maxZ);
      this.bounds.set(minX, maxY, maxZ, maxX, minY, minZ);
  }
  
  public void setModelMatrix(float[] modelMatrix) {
    // Keeps the caller's array, but the copy into matrix reads it only once, so later writes by
    // the caller change modelMatrix and leave position and scale as they were.
    this.modelMatrix = modelMatrix;
    
    int k = 0;
    for (int i = 0; i < this.matrix.length; i++)
		for (int j = 0; j < this.matrix[i].length; j++) {
			this.matrix[j][i] = modelMatrix[k];
			k++;
		}
	// Example: a uniform scale of 2 with translation (3, 4, 5) has modelMatrix[0], [5] and [10]
	// equal to 2, [12..14] equal to 3, 4, 5 and [15] equal to 1. That gives position (3, 4, 5),
	// and each scale is 2, the length of one matrix column. A w of 0 makes inverseW infinite.
	float inverseW = 1.0F / this.matrix[3][3];
	this.position.x = (this.matrix[0][3] * inverseW);
	this.position.y = (this.matrix[1][3] * inverseW);
	this.position.z = (inverseW * this.matrix[2][3]);
	this.scale.x = ((float) Math.sqrt(Math.pow(this.matrix[0][0], 2.0D)
			+ Math.pow(this.matrix[1][0], 2.0D)
			+ Math.pow(this.matrix[2][0], 2.0D)));
	this.scale.y = ((float) Math.sqrt(Math.pow(this.matrix[0][1], 2.0D)
			+ Math.pow(this.matrix[1][1], 2.0D)
			+ Math.pow(this.matrix[2][1], 2.0D)));
	this.scale.z = ((float) Math.sqrt(Math.pow(this.matrix[0][2], 2.0D)
			+ Math.pow(this.matrix[1][2], 2.0D)
			+ Math.pow(this.matrix[2][2], 2.0D)));
	
  }
  
  public void refresh()
  {
    this.dirty = false;
    Engine.GlRenderer.applyRenderState(this);
    Engine.GlRenderer.applyOverlayState(this);
    Engine.GlRenderer.restoreRenderState(this);
  }
  
  @Override
  protected Object clone()
  {
    return copy();
  }
}
