/*
 * Shows a robot beside a rotated stick with up to two text bubbles. The constructor loads normal
 * and error textures for the robot and the bubbles, places each view, and records boxText then
 * errorText in tipViews. updateTips picks the robot and bubble textures by mode, hides both
 * bubbles, then fills and shows one bubble per text id in tipViews order.
 */
package com.selnolia.ui.pages.tips;

import android.graphics.Typeface;
import android.view.Gravity;

import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardSprite;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TipsPage extends Container {
    private int mode = 0b01;
    private List tipViews = new ArrayList();
    private BoardSprite robot;
    /**
     * Loaded once in the constructor and only swapped on views afterwards.
     */
    private TextureInfo robotNormalTip, robotErrorTip, boxErrorTip, boxNormalTip;
    private ExpandBase boxText;
    private ExpandBase errorText;

    public TipsPage() {
        robotNormalTip = Engine.getInstance().textureFactory.loadTexture(R.drawable.tips_robot_normal);
        robotErrorTip = Engine.getInstance().textureFactory.loadTexture(R.drawable.tips_robot_error);
        boxErrorTip = Engine.getInstance().textureFactory.loadTexture(R.drawable.tips_box_error);
        boxNormalTip = Engine.getInstance().textureFactory.loadTexture(R.drawable.tips_box_normal);
        boxText = new ExpandBase();
        boxText.setScaleX(700);
        boxText.setScaleY(130);
        boxText.animatePositionXY(-50, 120);
        // The box bubble and the stick are both rotated by 10 on the third axis.
        boxText.setRotation(0,0,10);
        boxText.setGravity(Gravity.CENTER);
        boxText.setTextSize(38);
        boxText.setInteractable(false);
        if(!HomeActivity.isSupported()){
            boxText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        boxText.setTextColor(0xffffffff);
        errorText = new ExpandBase();
        errorText.setScaleX(400);
        errorText.setScaleY(130);
        errorText.animatePositionXY(-70, 200);
        errorText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        errorText.setTextSize(38);
        errorText.setPadding(30,0,0,0);
        errorText.setInteractable(false);
        if(!HomeActivity.isSupported()){
            errorText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        errorText.setTextColor(0xffffffff);
        BoardSprite stick = new BoardSprite();
        stick.setScaleX(16);
        stick.setScaleY(350);
        stick.setImageResource(R.drawable.tips_stick);
        stick.animatePositionXY(-10, -50);
        stick.setRotation(0, 0, 10);
        stick.setInteractable(false);
        robot = new BoardSprite();
        robot.setScaleX(387);
        robot.setScaleY(369);
        // No texture is set here; updateTips supplies the robot's first texture.
        robot.animatePositionXY(145, -100);
        robot.setInteractable(false);
        addChild(stick);
        addChild(robot);
        addChild(errorText);
        addChild(boxText);
        // This order maps textIds: index 0 goes to boxText and index 1 to errorText, so swapping
        // these lines swaps which bubble shows which text.
        tipViews.add(boxText);
        tipViews.add(errorText);
    }
    /**
     * Mode 0 selects the normal textures, and any other value selects the error textures. textIds
     * may hold at most two entries, one per tip view in tipViews order, or get(i) throws. An empty
     * array leaves every bubble hidden.
     */
    public void updateTips(int mode, int[] textIds){
        if(mode==0){
            robot.setTexture(robotNormalTip);
        }else{
            robot.setTexture(robotErrorTip);
        }
        // hide all tips, then show one per given text
        for(int i = 0; i< tipViews.size(); i++){
            ExpandBase view = (ExpandBase) tipViews.get(i);
            view.setVisible(false);
        }
        // For mode 1 and one id, the robot and boxText get error textures, boxText shows that id,
        // and errorText stays hidden from the loop above.
        for(int i=0; i<textIds.length; i++){
            ExpandBase view = (ExpandBase) tipViews.get(i);
            if(mode==0){
                view.setTexture(boxNormalTip);
            }else{
                view.setTexture(boxErrorTip);
            }
            // The id is passed to setText as an int, not converted to a string here.
            view.setText(textIds[i]);
            view.setVisible(true);
        }
    }
}
