/*
 * Camera that jitters around its starting center for a set time. shake arms the effect. onUpdate,
 * driven each frame with elapsed seconds, places the center at a random offset from the center
 * captured in the constructor and restores that center once the duration has passed.
 */
package com.misatix.threebattleone.scoring;

import org.anddev.andengine.engine.camera.Camera;

import org.obvorio.anddev.utils.AdManager;

public final class ShakeCamera extends Camera {
    float shakeElapsed;
    boolean shaking = false;
    float shakeDuration;
    float shakeIntensity;
    float centerX;
    float centerY;

    public ShakeCamera() {
        super(0.0F, 0.0F, AdManager.CAMERA_WIDTH, AdManager.CAMERA_HEIGHT);
        // Captured only once, so a camera moved elsewhere is put back here when a shake ends.
        this.centerX = getCenterX();
        this.centerY = getCenterY();
    }

    public final void shake(float duration, float intensity) {
        this.shaking = true;
        this.shakeDuration = duration;
        this.shakeIntensity = intensity;
        // Calling again during a shake restarts the timer with the new values.
        this.shakeElapsed = 0.0F;
    }

    @Override
    public final void onUpdate(float secondsElapsed) {
        super.onUpdate(secondsElapsed);
        if (this.shaking) {
            this.shakeElapsed += secondsElapsed;
            if (this.shakeElapsed > this.shakeDuration) {
                this.shaking = false;
                this.shakeElapsed = 0.0F;
                setCenter(this.centerX, this.centerY);
            } else {
                // Offsets are taken from the fixed center, not from the last position, so each
                // axis stays within plus or minus shakeIntensity. For example, intensity 10 keeps
                // x within centerX ± 10.
                float f1 = this.centerX,
                        f2 = this.centerY;
                if (Math.random() < 0.5D) {
                    f1 += this.shakeIntensity * Math.random();
                } else {
                    f1 -= this.shakeIntensity * Math.random();
                }
                if (Math.random() < 0.5D) {
                    f2 += this.shakeIntensity * Math.random();
                } else {
                    f2 -= this.shakeIntensity * Math.random();
                }
                setCenter(f1, f2);
            }
        }
    }
}
