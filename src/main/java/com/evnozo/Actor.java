/*
 * Actor is a scene node that draws its Boards, animates, takes part in focus and accepts key and
 * touch input, built on AnimatedPose. Each visible update() runs between a matrix push and pop. It
 * advances animations and writes the size into state when animating or dirty, applies the
 * transform, and commits physics on every second frame. It then draws each visible Board with the
 * inherited alpha, refreshes the focus rectangle of its FocusGroup and cancels its own size.
 * Touches pass through the physics hit test into TapDetector, which calls activate and
 * dispatchUpdate. Optional listeners replace the overridable hooks, and animation calls report
 * start, repeat and end to an AnimationListener.
 */
package com.evnozo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.carousel.Board;
import com.evnozo.kernel.Mesh;
import com.evnozo.kernel.Pose;
import com.evnozo.kernel.Scale3;
import com.evnozo.kernel.TextureInfo;
import com.evnozo.kernel.Vector3;
import com.evnozo.kernel.ViewState;
import com.evnozo.kernel.animation.AnimatedPose;
import com.evnozo.kernel.animation.AnimationListener;
import com.evnozo.render.AlphaStack;

import java.util.ArrayList;

/**
 * The actor is its own animated pose, so the inherited animation calls move, scale, rotate and
 * fade this actor directly.
 */
@SuppressLint("NewApi")
public class Actor extends AnimatedPose {

    // 标识该演员是否包含在一个集合
    protected FocusGroup parent;

    // x、y、z轴的缩放比例
    protected float sizeX = 1.0f, sizeY = 1.0f, sizeZ = 1.0f;

    // 演员是否被尺寸或位置改变
    protected boolean dirty = true;

    /**
     * When false, update, dispatchUpdate and dispatchTap do nothing, and activate does not move
     * focus.
     */
    protected boolean visible = true;

    /**
     * When true, update neither resolves the parent nor refreshes its focus rectangle.
     */
    protected boolean skipParentUpdate;

    // 如果这个演员是自定义的设施渲染，则被设置为真
    protected boolean hasCustomRender;

    /**
     * Default Board created in init; it is the first child, so it draws before any Board added
     * later, and the texture and body-scale setters act on it.
     */
    protected Board body;

    // Actor的标记系统
    protected int flags;

    // 如果Actor已启用，则更新
    private boolean enabled = true;

    boolean needsRefresh = true;

    /**
     * userData doubles as the owner link: findOwner follows it through Actors until it reaches a
     * FocusGroup.
     */
    private Object userData;
    private Object secondaryData, tertiaryData;

    /**
     * Raw list that update casts to Board, so only Board instances may be added.
     */
    private ArrayList children;
    private Pose focusRotation;
    /**
     * Flips on each visible update, so commitPhysics runs on the second, fourth and later frames.
     */
    private boolean updatedOnce;

    private AnimationListener lifecycleListener;
    // Set by the first animation call on an idle actor, cleared on the first idle frame after it.
    private boolean animationRunning;
    private ActorUpdateListener updateListener;
    private ActorKeyListener keyListener;
    private ActorStateListener stateListener;
    private ActorFilter conditionListener;
    private ActorPostUpdateListener postUpdateListener;
    private ActorAfterUpdateListener afterUpdateListener;

    /**
     * Bound to this actor in initPhysics; it supplies world position, world scale and the touch
     * hit test.
     */
    private ViewState physics;
    /**
     * Separate pose that holds only the reciprocal of the actor's size for
     * applyTransformAndRender.
     */
    private AnimatedPose self;
    private TapDetector touchHandler;

    private boolean touchable;
    /**
     * Receives the two coordinates that hitTest writes for each touch.
     */
    float[] touchPoint;
    /**
     * Read from AlphaStack on each update; it is 1 until the first visible update.
     */
    private float inheritedAlpha;
    private boolean interactable;

    public Actor() {
        init();
    }

    // 沿用户数据链向上查找所属的FocusGroup
    private Object findOwner(Actor s) {
        // Recursive walk: if A's userData is actor B and B's userData is FocusGroup G, the result
        // is G. A null at any step gives null, and each non-FocusGroup link must be an Actor, or
        // the cast throws.
        Object node = s.getUserData();

        if (node == null) {
            return null;
        }

        if (!(node instanceof FocusGroup)) {
            return findOwner((Actor) node);
        } else {
            return node;
        }
    }

    private void init() {
        this.inheritedAlpha = 1.0f;
        this.interactable = true;
        this.touchable = true;
        this.touchPoint = new float[2];
        this.touchHandler = new TapDetector(this);
        this.self = new AnimatedPose();
        this.physics = new ViewState();
        this.focusRotation = new Pose();
        this.children = new ArrayList();
        this.body = null;
        this.updatedOnce = false;
        // Passing the body to addChild makes the body one of the drawn children.
        body = new Board(-1);
        addChild(body);
        this.initPhysics();
    }

    /**
     * Guarded by animationRunning, so a second animation call during a run does not send
     * onAnimationStart again.
     */
    private void notifyAnimationStart() {
        if (this.animationRunning) {
            return;
        }
        this.animationRunning = true;
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onAnimationStart(this);
        }
    }

    private void notifyAnimationRepeat() {
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onAnimationRepeat(this);
        }
    }

    /**
     * Sends onAnimationEnd only if a start was sent, so idle frames with no animation stay silent.
     */
    private void notifyAnimationEnd() {
        if (!this.animationRunning) {
            return;
        }
        this.animationRunning = false;
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onAnimationEnd(this);
        }
    }

    /**
     * The update listener replaces onUpdateFallback instead of running beside it; the post-update
     * listener runs after whichever one ran.
     */
    void dispatchUpdate() {
        if (!this.visible || !this.isEnabled()) {
            return;
        }
        if (this.updateListener != null) {
            this.updateListener.onUpdate(this);
        } else {
            this.onUpdateFallback();
        }

        if (this.postUpdateListener != null) {
            this.postUpdateListener.onPostUpdate(this);
        }
    }

    public Mesh getBody() {
        return body.mesh;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isInteractable() {
        return this.interactable;
    }

    /**
     * Bit value 1 of flags is the selected state; the whole flags value also goes to each Board's
     * drawFace.
     */
    public boolean isSelected() {
        return (this.flags & 1) != 0;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns this actor itself, not the private self pose.
     */
    public AnimatedPose getSelf() {
        return this;
    }

    /**
     * Returns the ViewState's own vector, which changes whenever commitPhysics refreshes the
     * state.
     */
    public Vector3 getWorldPosition() {
        return physics.position;
    }

    public Scale3 getWorldScale() {
        return this.physics.scale;
    }

    public Pose getFocusRotation() {
        return this.focusRotation;
    }

    public float getInheritedAlpha() {
        return this.inheritedAlpha;
    }

    /**
     * Called by setActive only when no state listener is set.
     */
    public void onActivated() {
    }

    public void onDeactivated() {
    }

    public Object getUserData() {
        return this.userData;
    }

    public Object getTertiaryData() {
        return this.tertiaryData;
    }

    public Object getSecondaryData() {
        return this.secondaryData;
    }

    public boolean isTouchable() {
        return this.touchable;
    }

    /**
     * Each animation override notifies the start and then requests a render after the base
     * change.
     */
    @Override
    public void animatePosition(float x, float y, float z) {
        super.animatePosition(x, y, z);
        this.notifyAnimationStart();
        this.markDirty();
    }

    @Override
    public void startPositionAnimation(float x, float y, float z, int mode,
                                       float easing, boolean boostLow, boolean boostHigh) {
        super.startPositionAnimation(x, y, z, mode, easing, boostLow, boostHigh);
        this.notifyAnimationStart();
        this.markDirty();
    }

    @Override
    public void startAlphaAnimation(float newAlpha, int mode, float easing,
                                    boolean boostLow, boolean boostHigh) {
        super.startAlphaAnimation(newAlpha, mode, easing, boostLow, boostHigh);
        this.notifyAnimationStart();
        this.markDirty();
    }

    public void setBitmap(Bitmap src) {
        this.body.setTextureFromBitmap(src);
    }

    public void setBitmapOptions(Bitmap src, boolean release) {
        this.body.replaceTexture(src, release);
    }

    public void setUpdateListener(ActorUpdateListener listener) {
        this.updateListener = listener;
    }

    public void setStateListener(ActorStateListener listener) {
        this.stateListener = listener;
    }

    public void setConditionListener(ActorFilter listener) {
        this.conditionListener = listener;
    }

    public void setPostUpdateListener(ActorPostUpdateListener listener) {
        this.postUpdateListener = listener;
    }

    public void setAfterUpdateListener(ActorAfterUpdateListener listener) {
        this.afterUpdateListener = listener;
    }

    public void setKeyListener(ActorKeyListener listener) {
        this.keyListener = listener;
    }

    protected void addChild(Board m) {
        this.children.add(m);
    }

    /**
     * The next animation call starts a new run for this listener, even while the actor is still
     * animating.
     */
    public void setLifecycleListener(AnimationListener l) {
        this.lifecycleListener = l;
        this.animationRunning = false;
    }

    public boolean onScroll(float velocity) {
        return false;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        boolean consumed = false;

        // The key listener sees events only while the actor is selected; returning false lets the
        // default Enter handling run.
        if (this.keyListener != null && this.isSelected()) {
            consumed = this.keyListener.onKey(this, event);

            if (consumed) {
                return consumed;
            }
        }
        // Standard Android button press handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Fires only on key down, with a cached parent, while this actor is the focus
                    // target and selected.
                    if (this.parent != null && this.equals(this.parent.getFocusView().getTarget()) && this.isSelected()) {
                        this.activate();
                        this.dispatchUpdate();
                        consumed = true;
                    }
                    break;
            }
        }
        return consumed;
    }

    /**
     * Returns false at once for an untouchable actor; otherwise the press logic in TapDetector
     * decides, given whether the event lies inside the actor.
     */
    public boolean handleTouchEvent(MotionEvent e) {
        boolean consumed = false;
        if (this.isTouchable()) {
            boolean isHit = this.physics.hitTest(e.getX(), e.getY(), this.touchPoint);
            consumed = this.touchHandler.handleTouch(isHit, e);

            if (consumed) {
                MotionEvent ev = MotionEvent.obtain(e);
                ev.setLocation(this.touchPoint[0], this.touchPoint[1]);
                ev.recycle();
            }
        }
        return consumed;
    }

    /**
     * Sets dirty so that the next prepareUpdate writes the new size even with no animation
     * running.
     */
    public void setScaleX(float x) {
        this.sizeX = x;
        this.dirty = true;
        Engine.getInstance().requestRender();
    }

    @Override
    public void animateScale(float x, float y, float z) {
        super.animateScale(x, y, z);
        this.notifyAnimationStart();
        this.markDirty();
    }

    @Override
    public void startScaleAnimation(float x, float y, float z, int mode,
                                    float easing, boolean boostLow, boolean boostHigh) {
        super.startScaleAnimation(x, y, z, mode, easing, boostLow, boostHigh);
        this.notifyAnimationStart();
        this.markDirty();
    }

    public void setTexture(TextureInfo tex) {
        this.body.setTexture(tex);
    }

    public void setUserData(Object object) {
        this.userData = object;
    }

    public boolean dispatchKeyEvent(KeyEvent evt) {
        return this.handleKeyEvent(evt);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return this.handleTouchEvent(event);
    }

    public void setScaleY(float y) {
        this.sizeY = y;
        this.dirty = true;
        Engine.getInstance().requestRender();
    }

    @Override
    public void animateRotation(float x, float y, float z) {
        super.animateRotation(x, y, z);
        this.notifyAnimationStart();
        this.markDirty();
    }

    @Override
    public void startRotationAnimation(float x, float y, float z, int mode, float easing,
                                    boolean boostLow, boolean boostHigh) {
        super.startRotationAnimation(x, y, z, mode, easing, boostLow, boostHigh);
        this.notifyAnimationStart();
        this.markDirty();
    }

    public void setTertiaryData(Object data) {
        this.tertiaryData = data;
    }

    /**
     * Requests a render only when the value changes.
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            this.invalidate();
        }
    }

    @Override
    public void animateAlpha(float newAlpha) {
        super.animateAlpha(newAlpha);
        this.notifyAnimationStart();
        this.markDirty();
    }

    /**
     * Scales the body board against the actor's own size: 1 is the actor's size, so (2, 1, 1) is a
     * body twice as wide.
     */
    public void setBodyScale(float x, float y, float z) {
        this.body.setScale(x, y, z);
    }

    public void setTextureResource(int resid) {
        this.body.setTextureResource(resid);
    }

    public void setSecondaryData(Object data) {
        this.secondaryData = data;
    }

    // 只有可交互的Actor才能被选中
    public void setSelected(boolean selected) {
        // Selecting a non-interactable actor clears the bit, so setSelected(true) can deselect it.
        if (selected && this.interactable) {
            this.flags |= 1;
        } else {
            this.flags &= ~1;
        }
    }

    public void setInteractable(boolean interactable) {
        this.interactable = interactable;
    }

    public boolean onFling(float vel) {
        return false;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setActive(boolean value) {
        // Selection is applied first; a non-interactable actor still gets onEnter or onActivated
        // while it stays unselected.
        this.setSelected(value);
        if (value) {
            if (this.stateListener != null) {
                this.stateListener.onEnter(this);
            } else {
                this.onActivated();
            }
        } else {
            if (this.stateListener != null) {
                this.stateListener.onExit(this);
            } else {
                this.onDeactivated();
            }
        }
    }

    public void setBodyEnabled(boolean enabled) {
        this.body.setVisible(enabled);
    }

    protected void initPhysics() {
        this.physics.setScene(this);
        this.physics.computeBounds();
    }

    public void update() {
        if (!this.visible) {
            return;
        }
        // Every path after this push reaches the popMatrix below, so the transforms stay local to
        // this actor.
        Engine.GlRenderer.pushMatrix();
        this.prepareUpdate();
        this.beginRender();

        // 每隔一帧提交一次物理状态
        if (this.updatedOnce) {
            this.commitPhysics();
        }
        this.updatedOnce = !this.updatedOnce;

        // The alpha read right after begin includes this actor in the stack, and end must pair
        // with this begin.
        AlphaStack.begin(this);
        this.inheritedAlpha = AlphaStack.getInheritedAlpha();
        // Subclasses that set hasCustomRender skip all Board drawing here.
        if (!this.hasCustomRender) {
            for (int i = 0; i < this.children.size(); i++) {
                Board m = (Board) this.children.get(i);
                if (!m.isVisible()) {
                    continue;
                }

                // Each board receives the inherited alpha, the actor's own alpha and the selection
                // flags.
                m.drawFace(this.inheritedAlpha, this.alpha, this.flags);
            }
        }
        // 查找所属的焦点组，并在需要时更新焦点
        if (!this.skipParentUpdate) {
            if (this.parent == null) {
                // Parent lookup happens once and is then cached, so a userData change after that
                // is not seen.
                this.parent = (FocusGroup)this.findOwner(this);
            }
            if (this.parent != null && this.parent.hasFocus() && this.parent.getFocusView().isTarget(this)) {
                this.parent.getFocusView().updateRect(this, true);
            }
        }
        // onUpdate runs after the reciprocal scale is applied, inside this actor's transform.
        this.applyTransformAndRender();
        this.onUpdate();
        AlphaStack.end();
        Engine.GlRenderer.popMatrix();
    }

    protected void onUpdate() {
    }

    protected void commitPhysics() {
        this.physics.refresh();
    }

    /**
     * Writes scale to state only while animating or dirty, and then clears dirty. Each visible
     * frame that writes sends the lifecycle listener onAnimationRepeat; the first idle frame after an
     * animation sends onAnimationEnd once.
     */
    protected void prepareUpdate() {
        this.updateAnimations();

        if (this.isAnimating() || this.dirty) {
            this.writeToState(this.sizeX, this.sizeY, this.sizeZ, 1, 1, 1);
            this.dirty = false;
            this.afterPrepare();
            this.notifyAnimationRepeat();
        } else {
            this.onNoUpdate();
            this.notifyAnimationEnd();
        }
    }

    /**
     * Only requests a render and leaves the dirty field unchanged; animation frames are written
     * because prepareUpdate also writes while isAnimating() is true.
     */
    protected void markDirty() {
        this.invalidate();
    }

    protected void afterPrepare() {
        this.invalidate();
    }

    protected void onNoUpdate() {
    }

    // 抵消自身缩放后再应用变换
    protected void applyTransformAndRender() {
        // With sizeX = 2 the factor is 0.5; a zero scale gives an infinite factor.
        this.self.scale.set(1.0f / this.sizeX, 1.0f / this.sizeY, 1.0f / this.sizeZ);
        Engine.GlRenderer.applyScale(this.self);
    }

    protected void beginRender() {
        Engine.GlRenderer.applyTransform(this);
    }

    public float getScaleX() {
        return this.sizeX;
    }

    public float getScaleY() {
        return this.sizeY;
    }

    /**
     * Invisible actors never take focus; with no FocusGroup found, focus goes to the Engine.
     */
    public void activate() {
        if (this.parent == null) {
            this.parent = (FocusGroup)this.findOwner(this);
        }

        if (this.visible) {
            if (this.parent != null) {
                this.parent.getFocusView().focus(this);
            } else {
                Engine.getInstance().requestFocus(this);
            }
        }
    }

    public void invalidate() {
        Engine.getInstance().requestRender();
    }

    public void onTap() {
    }

    public void onUpdateFallback() {
    }

    public void dispatchTap() {
        // The condition listener replaces onTap when set, and the after-update listener runs after
        // either one.
        if (this.visible && this.isEnabled()) {
            if (this.conditionListener != null) {
                this.conditionListener.test(this);
            } else {
                this.onTap();
            }
            if (this.afterUpdateListener != null) {
                this.afterUpdateListener.onAfterUpdate(this);
            }
        }
    }

}
