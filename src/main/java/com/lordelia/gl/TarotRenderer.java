/*
 * Engine subclass driving two scenes: a launcher menu scene built when the engine creates its
 * scenes, and a download scene added on demand. Most setters apply to a scene only when it exists,
 * so calls that arrive before it is created are dropped. Text input is a round trip:
 * requestTextInput stores a listener and asks the view to show its edit box, and typed text comes
 * back through setInputText. Package installs and removals are passed to each matching group on
 * the scene and popup stacks.
 */
package com.lordelia.gl;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import com.evnozo.Engine;
import com.evnozo.FocusGroup;
import com.evnozo.MessageListener;
import com.evnozo.TarotView;
import com.selnolia.ui.appinfo.MarketSoftInfo;
import com.selnolia.ui.appmenu.AppMenuPage;
import com.selnolia.ui.download.DownloadPage;
import com.selnolia.ui.folder.ClassifyPopup;
import com.selnolia.ui.home.carousel.LauncherView;
import com.selnolia.ui.tool.AppManager;
import com.selnolia.ui.tool.SoundPlayer;

import java.util.ArrayList;
import java.util.Stack;

public class TarotRenderer extends Engine {

    /**
     * Null until onCreateScene runs; most methods below skip their work while it is null.
     */
    LauncherView menuScene = null;
    /**
     * Download scene, created by SceneInitTask on its first run and reused after that.
     */
    DownloadPage scene;

    /**
     * Replaced by each requestTextInput call, so only the latest requester receives text.
     */
    private MessageListener inputListener;

    private MyTarotView tarotView = null;

    public TarotRenderer(Context context, TarotView view) {
        super(context, view);
        tarotView = (MyTarotView) view;
    }

    /**
     * Asks the engine singleton, not necessarily this instance, whether the download scene is in
     * its scene list.
     */
    final boolean isSceneAdded() {
        return Engine.getInstance().containsScene(scene);
    }

    public void addMainScene() {
        Engine.getInstance().queueTask(new SceneInitTask(this));
    }

    /**
     * After the menu scene is added as the active scene, the engine's root scene is deactivated.
     */
    @Override
    protected void onCreateScene() {
        super.onCreateScene();
        menuScene = new LauncherView();
        menuScene.onShow();
        menuScene.setActive(true);
        addScene(menuScene);
        Engine.getInstance().getRootScene().setActive(false);
    }

    public void setMainCards(ArrayList data) {
        if (menuScene != null) {
            menuScene.insertExtraCards(data);
        }
    }

    public void requestToast(int resId) {
        Log.d("requst", " requestToast = resId");
        tarotView.showToast(resId);
    }

    public void setInstallResult(String packageName, int resultCode) {
        if (scene != null) {
            scene.onInstallResult(packageName, resultCode);
        }
    }

    public void setStatus(boolean open, int index) {
        if (menuScene != null) {
            menuScene.setStatusIcon(open, index);
        }
    }

    public void setWeatherInfo(String info, String cityName, int weatherResId) {
        if (menuScene != null) {
            menuScene.setInfo(info, cityName, weatherResId);
        }
    }

    /**
     * Queued rather than applied at once; the scene logged here may still be null and may be
     * created before the task runs.
     */
    public void setMarketInfo(MarketSoftInfo info) {
        Log.d("perform", "setData marketSoftInfo = " + info + " ,,mDownloadScene = " + scene);
        Engine.getInstance().queueTask(new SetMarketInfoTask(this, info));
    }

    public void requestTextInput(MessageListener listener) {
        Log.d("box", " requstTextInput = ");
        inputListener = listener;
        tarotView.showEditBox();
    }

    public void hideTextInput() {
        tarotView.hideEditBox();
    }

    /**
     * Called from the watcher's queued tasks, once with the text before an edit and once after; a
     * null listener drops the text.
     */
    public void setInputText(String text) {
        if (inputListener != null) {
            inputListener.onMessage(text);
        }
    }

    public void showLockDialog() {
        queueTask(new ShowLockDialogTask(this));
    }

    public void markFolderChanged(String target) {
        if (menuScene != null) {
            menuScene.markFolderChanged(target);
        }
    }

    public void removeExtraCards() {
        menuScene.removeExtraCards();
    }

    /**
     * Runs after the engine's own pause handling; nothing in this class clears the flag again.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppManager.rendererPaused = true;
    }

    /**
     * Removal: app menu pages and classify popups get onAppUninstalled; other groups are
     * ignored.
     */
    private void dispatchUninstall(FocusGroup group, String packageName) {
        if (group instanceof AppMenuPage) {
            ((AppMenuPage) group).onAppUninstalled(packageName);
        } else if (group instanceof ClassifyPopup) {
            ((ClassifyPopup) group).onAppUninstalled(packageName);
        }
    }

    /**
     * Addition: app menu pages and classify popups get onAppInstalled.
     */
    private void dispatchInstall(FocusGroup group, String packageName) {
        if (group instanceof AppMenuPage) {
            ((AppMenuPage) group).onAppInstalled(packageName);
        } else if (group instanceof ClassifyPopup) {
            ((ClassifyPopup) group).onAppInstalled(packageName);
        }
    }

    /**
     * Scene stack first, then popup stack; each entry is cast to FocusGroup, so every entry must
     * be one or the cast fails.
     */
    public void notifyUninstall(String packageName) {
        Stack stack = getSceneStack();
        for (int i = 0; i < stack.size(); i++) {
            dispatchUninstall((FocusGroup) stack.get(i), packageName);
        }
        stack = getPopupStack();
        for (int j = 0; j < stack.size(); j++) {
            dispatchUninstall((FocusGroup) stack.get(j), packageName);
        }

    }

    /**
     * Mirrors notifyUninstall but sends the install callback.
     */
    public void notifyInstall(String packageName) {
        Stack stack = getSceneStack();
        for (int i = 0; i < stack.size(); i++) {
            dispatchInstall((FocusGroup) stack.get(i), packageName);
        }
        stack = getPopupStack();
        for (int j = 0; j < stack.size(); j++) {
            dispatchInstall((FocusGroup) stack.get(j), packageName);
        }

    }

    /**
     * Zero at start, so the first key down always plays a sound.
     */
    private long lastKeyTime = 0;

    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
        super.onKeyEvent(keyEvent);
        long curTime = System.currentTimeMillis();
        // play the key sound on key down, at most once every 150 ms
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && curTime - lastKeyTime > 150) {
            // E.g. downs at 1000 and 1100 ms: the second is only 100 ms later, so it stays silent
            // and lastKeyTime remains 1000, and a down at 1151 plays.
            lastKeyTime = curTime;
            SoundPlayer.playKeySound(keyEvent.getKeyCode());
        }
    }
}
