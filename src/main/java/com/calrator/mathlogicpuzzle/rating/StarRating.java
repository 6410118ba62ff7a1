/*
 * Builds a five-star rating widget: a fixed background image with five star images placed over it
 * on an arc, all hidden at first. Touching or dragging across the group finds the star under the
 * pointer, lights it and every star before it, and plays a click once per change. getResult then
 * turns the stored count, 0 to 5, into a RatingResult.
 */
package com.calrator.mathlogicpuzzle.rating;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;

import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.SoundEffect;

import java.util.ArrayList;
import java.util.List;

public final class StarRating extends Group {
    private final MainController main;
    private int rating;
    private final List<StarImage> stars;

    public StarRating(MainController main, float width) {
        this.main = main;
        this.stars = new ArrayList<>();
        setSize(width, 128.0f);
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion fiveStarRegion = main.getAssets().getAtlas().findRegion("five_star");
        com.badlogic.gdx.scenes.scene2d.ui.Image fiveStar = new com.badlogic.gdx.scenes.scene2d.ui.Image(fiveStarRegion);
        fiveStar.setSize(getWidth(), getHeight());
        addActor(fiveStar);
        // Each star is added to the list before layoutStar runs, because layoutStar reads it back
        // with stars.get(i). List position and star index stay equal.
        for (int i = 0; i < 5; i++) {
            com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion starRegion = getMain().getAssets().getAtlas().findRegion("star");
            StarImage star = new StarImage(starRegion, i);
            this.stars.add(star);
            layoutStar(i);
            addActor(star);
        }
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                StarRating.this.onTouch(x, y);
                // Returning true claims the touch, so this listener also receives the touchDragged
                // events that follow.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                StarRating.this.onTouch(x, y);
                super.touchDragged(event, x, y, pointer);
            }
        });
    }

    public final void onTouch(float x, float y) {
        // The listener gives coordinates in this group's space, so hit checks the children. A
        // touch on the background image returns that image and is ignored. Stars are still hit
        // while their alpha is 0.
        Actor hit = hit(x, y, true);
        if (hit instanceof StarImage) {
            setRating(((StarImage) hit).getStarIndex());
        }
    }

    /**
     * Rating 0 means nothing was touched and gives NONE. A rating of 4 or 5 gives POSITIVE, and 1,
     * 2 or 3 give NEGATIVE.
     */
    public final RatingResult getResult() {
        if (this.rating == 0) {
            return RatingResult.NONE;
        }
        if (this.rating > 3) {
            return RatingResult.POSITIVE;
        }
        return RatingResult.NEGATIVE;
    }

    /**
     * The stars sit on a symmetric arc. Stars 0 and 4 are at ±41% of the width, 33% of the height,
     * scale 0.7. Stars 1 and 3 are at ±21.5%, 42%, scale 0.8. Star 2 is centred at 57%,
     * scale 1. For example, width 500 puts star 0 at x = 250 − 205 = 45.
     */
    private final void layoutStar(int index) {
        StarImage starImage = this.stars.get(index);
        // An index outside 0 to 4 gets no scale or position and only has its alpha cleared.
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index == 4) {
                            starImage.setScale(0.7f);
                            starImage.setPosition(getWidth() * 0.5f + (getWidth() * 0.41f), getHeight() * 0.33f, Align.center);
                        }
                    } else {
                        starImage.setScale(0.8f);
                        starImage.setPosition(getWidth() * 0.5f + (getWidth() * 0.215f), getHeight() * 0.42f, Align.center);
                    }
                } else {
                    starImage.setScale(1.0f);
                    starImage.setPosition(getWidth() * 0.5f, getHeight() * 0.57f, Align.center);
                }
            } else {
                starImage.setScale(0.8f);
                starImage.setPosition((getWidth() * 0.5f) - (getWidth() * 0.215f), getHeight() * 0.42f, Align.center);
            }
        } else {
            starImage.setScale(0.7f);
            starImage.setPosition((getWidth() * 0.5f) - (getWidth() * 0.41f), getHeight() * 0.33f, Align.center);
        }
        // Every star starts with alpha 0, and setRating raises it to 1 for the lit stars.
        starImage.getColor().a = 0.0f;
    }

    // Lights every star up to and including the touched one and hides the rest.
    private final void setRating(int starIndex) {
        // Skips repeat touches on the star already chosen, so dragging within one star plays the
        // click only once. Touching star index 2 sets rating 3 and shows stars 0, 1 and 2.
        if (this.rating != starIndex + 1) {
            int index = 0;
            for (StarImage star : this.stars) {
                star.getColor().a = index <= starIndex ? 1.0f : 0.0f;
                index++;
            }
            this.main.getSoundManager().play(SoundEffect.BUTTON_COMMON);
            this.rating = starIndex + 1;
        }
    }

    public final MainController getMain() {
        return this.main;
    }
}
