package com.evnozo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.kernel.TextureInfo;
import com.evnozo.render.StencilLevel;

import java.util.Iterator;
import java.util.LinkedList;

@SuppressLint("NewApi")
public class Container extends Actor {
    // 用于所有的子节点
    private LinkedList children = new LinkedList();

    private Actor backdrop = new Actor();

    private boolean stencilMode = false;

    /**
     * The backdrop is drawn before the children and carries this container's bitmap, scale and
     * texture. Its alpha of 1 out of 255 makes it nearly invisible, but it is never
     * empty.
     */
    public Container() {
        super();
        hasCustomRender = true;
        // 近乎透明的1x1背景
        Bitmap b1 = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        b1.eraseColor(Color.argb(1, 255, 255, 255));
        backdrop.setBitmap(b1);
        // The backdrop's user data points back at this container, the same link that the addChild
        // methods give to children.
        backdrop.setUserData(this);
    }

    public boolean isStencilMode() {
        return stencilMode;
    }

    protected void updateChildren() {
        Iterator itr = children.iterator();

        while (itr.hasNext()) {
            Actor node = (Actor) itr.next();
            node.update();
        }
    }

    /**
     * Each child's user data is cleared before the list is emptied, so removed children can be
     * added to another container.
     */
    public void removeAll() {

        for (int i = 0; i < children.size(); i++) {
            Actor currentNode = (Actor) children.get(i);
            currentNode.setUserData(null);
        }
        children.clear();
        invalidate();
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * This is the live list. Changing it directly skips the setUserData and invalidate calls that
     * addChild and removeChild make.
     */
    public LinkedList getChildren() {
        return children;
    }

    @Override
    public void setBitmap(Bitmap b) {
        backdrop.setBitmap(b);
        Engine.getInstance().requestRender();
    }

    @Override
    public void setBitmapOptions(Bitmap b, boolean recycle) {
        backdrop.setBitmapOptions(b, recycle);
        Engine.getInstance().requestRender();
    }

    @Override
    public boolean onScroll(float step) {
        return super.onScroll(step);
    }

    // 在指定位置添加子节点
    public boolean addChild(int index, Actor view) {

        // A view whose getUserData is non-null makes this throw, so the method only ever returns
        // true. The index must be between 0 and the child count.
        if (view.getUserData() != null) {
            throw new RuntimeException("You can not add view that has been added to  other parent");
        }
        // 需要子节点没有父节点
        boolean result = view.getUserData() == null;

        if (result) {
            view.setUserData(this);
            children.add(index, view);
            invalidate();
            onAttach();
        }

        return result;
    }

    /**
     * Called on this container after a child has been added to it.
     */
    protected void onAttach() {
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return super.handleKeyEvent(event);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return super.handleTouchEvent(event);
    }

    public boolean addChild(Actor view) {

        if (view.getUserData() != null) {
            throw new RuntimeException("You can not add view that has been added to  other parent");
        }
        // 需要子节点没有父节点

        boolean result = view.getUserData() == null;

        // Same rule as addChild(int, Actor), but the child goes to the end of the list.
        if (result) {
            result = children.add(view);
        }

        if (result) {
            view.setUserData(this);
            invalidate();
            onAttach();
        }

        return result;
    }

    /**
     * An out-of-range index throws from LinkedList.remove before any user data is cleared.
     */
    public Actor removeChild(int nodeIndex) {
        Actor target = (Actor) children.remove(nodeIndex);
        target.setUserData(null);
        invalidate();
        return target;
    }

    @Override
    public void setScaleX(float value) {

        super.setScaleX(value);
        backdrop.setScaleX(value);
    }

    @Override
    public void setTexture(TextureInfo info) {
        backdrop.setTexture(info);
        Engine.getInstance().requestRender();
    }

    /**
     * Visible children are asked in list order and the first one that returns true stops the loop.
     * This container's own handler runs only if no child took the event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean result = false;

        Iterator itr = children.iterator();
        while (itr.hasNext()) {
            Actor view = (Actor) itr.next();
            if (!view.isVisible()) {
                continue;
            }
            result |= view.dispatchKeyEvent(event);
            if (result) {
                break;
            }
        }

        if (!result) {
            result |= handleKeyEvent(event);
        }

        return result;
    }

    /**
     * Touch goes in reverse order, so the child added last is asked first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean result = false;

        for (int i = children.size() - 1; i >= 0; i--) {
            Actor view = (Actor) children.get(i);
            if (!view.isVisible()) {
                continue;
            }
            result |= view.dispatchTouchEvent(event);
            if (result) {
                break;
            }
        }

        if (!result) {
            result |= handleTouchEvent(event);
        }

        return result;
    }

    public int indexOfChild(Actor view) {
        return children.indexOf(view);
    }

    @Override
    public void setScaleY(float value) {

        super.setScaleY(value);
        backdrop.setScaleY(value);
    }

    @Override
    public void setTextureResource(int value) {
        // Only the backdrop's texture changes.
        backdrop.setTextureResource(value);
    }

    public Actor getChild(int index) {

        // Returns null for an index at or past the end instead of throwing.
        if (index >= children.size())
            return null;

        return (Actor) children.get(index);
    }

    /**
     * A fling no visible child takes falls back to this container's onScroll.
     */
    @Override
    public boolean onFling(float distance) {

        boolean result = false;

        Iterator itr = children.iterator();
        while (itr.hasNext()) {
            Actor view = (Actor) itr.next();
            if (!view.isVisible()) {
                continue;
            }
            result |= view.onFling(distance);
            if (result) {
                break;
            }
        }

        if (!result) {
            result |= onScroll(distance);
        }

        return result;
    }
    
    public void setStencilMode(boolean stencilMode) {
        this.stencilMode = stencilMode;
    }

    /**
     * In stencil mode every Container except a FocusGroup must have a parent, or this throws. A
     * container whose parent is non-null but not a Container updates neither its backdrop nor its
     * children here.
     */
    @Override
    protected final void onUpdate() {
        super.onUpdate();
        if (stencilMode) {
            Object parent = getUserData();
            if (parent == null && !(this instanceof FocusGroup)) {
                throw new RuntimeException("English:In enabling template test cases, requires all viewGroup must have a parent layout, " +
                                "at the same time, the top level TarotScene must be set SceneManager " +
                                " as the root layout, so as to ensure the viewGroup template recursion is completed testing, " +
                                "or there will be no any display \n chinese:在启用模版测试的情形下，要求所有的viewGroup必须有一个父布局，同时最顶层" +
                                "的TarotScene (其实也是viewGroup)必须设置SceneManager为根布局，这样才能保证viewGroup模版测试的递归顺利完成，" +
                                "或者将不会有任何显示");
            }
            if (this instanceof FocusGroup) {
                // enter comes before getLevel, so the level read here is this group's own. The
                // backdrop writes the stencil at that level, then the children are updated under
                // it. exit must pair with enter.
                StencilLevel.enter();
                // 全局模版开启
                Engine.GlRenderer.disableDepthTest();
                // 通知测试模版保存
                Engine.GlRenderer.enableStencilTest();
                // 开始模版测试
                Engine.GlRenderer.enableStencilWrite(StencilLevel.getLevel());
                // 更新backdrop
                backdrop.update();
                // 结束backdrop的模版测试
                Engine.GlRenderer.applyStencilTest(StencilLevel.getLevel());
                // 更新子节点的属性
                updateChildren();
                // 禁止模版测试
                Engine.GlRenderer.disableStencilTest();
                // 全局模版测试结束
                Engine.GlRenderer.enableDepthTest();
                // 通知测试模版终止
                StencilLevel.exit();
            } else if (parent instanceof Container) {
                // 父节点为容器节点
                StencilLevel.enter();
                // 减一得到父模版索引
                Engine.GlRenderer.incrementStencil(StencilLevel.getLevel() - 1);
                // 更新backdrop
                backdrop.update();
                // Level minus one is the enclosing group's stencil. It only covers the backdrop,
                // and is released before the children are updated.
                Engine.GlRenderer.maskStencilLevel(StencilLevel.getLevel() - 1);
                // 更新子节点的属性
                updateChildren();
                // 通知测试模版终止
                StencilLevel.exit();
            }
        } else {
            // Outside stencil mode the backdrop is still updated before the children, so it is
            // drawn underneath them.
            Engine.GlRenderer.disableDepthTest();
            backdrop.update();
            updateChildren();
        }
    }
}
