/*
 * Start state of the multi-image flow, reporting NONE_WITHOUT_IMAGE; selecting an image moves to
 * MultiWithImage, while removal leaves the state unchanged.
 */
package io.belrero.project2812.utils.image_state.state;

import io.belrero.project2812.utils.image_state.ImageStateHandler;

public class MultiInitialState extends State {
    public MultiInitialState(ImageStateHandler imageStateHandler) {
        super(imageStateHandler);
        action = ImageAction.NONE_WITHOUT_IMAGE;
    }

    @Override
    public void imageSelected() {
        imageStateHandler.changeState(new MultiWithImage(imageStateHandler));
    }

    @Override
    public void imageRemoved() {

    }
}
