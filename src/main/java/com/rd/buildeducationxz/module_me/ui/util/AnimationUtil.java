/*
 * Plays one-shot view animations: each method builds a single alpha, translate, rotate or scale
 * animation from its integer start and end values, sets its duration in milliseconds and starts it
 * on the given view at once. The methods share no state, so calls are independent, and starting a
 * new one replaces the view's current animation.
 */
package com.rd.buildeducationxz.module_me.ui.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画框架工具类
 * 包括透明度动画，移动动画，旋转动画、缩放动画
 */

public class AnimationUtil {

//    -渐变透明度动画效果
    public void setAlphaAnimation(int starValue,int endValue,int duration,View view){
        AlphaAnimation alphaAni = new AlphaAnimation(starValue, endValue);//这两个值需要注意一下 透明度 0.0f 全透明 1.0f不透明

        alphaAni.setDuration(duration);//设置时间
        view.startAnimation(alphaAni);//播放
    }

//    -渐变移动的动画效果
    public void setTranslateAnimation(int starX,int endX,int starY,int endY,int duration,View view){
        // Arguments go X pair first, then Y pair, as pixel offsets from the view's own laid-out
        // position.
        TranslateAnimation translate = new TranslateAnimation(starX,endX,starY,endY);
        translate.setDuration(duration);
        view.startAnimation(translate);//开始动画
    }

//    -渐变旋转的动画效果
    public void setRotateAnimation(int starValue,int endValue,int duration,View view){

        // With no pivot given, the view turns around its top-left corner.
        RotateAnimation rotateAnimation = new RotateAnimation(starValue, endValue); //这两个值分别时 度数的开始与结束

        rotateAnimation.setDuration(duration);  //设置动画时间
        view.startAnimation(rotateAnimation);
    }

//    -渐变缩放的动画效果
    public void setScaleAnimation(int fromX,int toX,int fromY,int toY,int duration,View view){
        // 这个值的意思是view的起始和结束的X轴和Y轴的伸缩程度，1为它自身，小于1为缩小，大于一为放大
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX,toX,fromY,toY);
        // Scaling also pivots on the top-left corner, so going from 1 to 2 on both axes grows the
        // view right and down.
        scaleAnimation.setDuration(duration);
        view.startAnimation(scaleAnimation);
    }

}
