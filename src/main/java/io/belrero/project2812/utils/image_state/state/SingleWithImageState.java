/*
 * Single-image state reached from the empty start state by choosing a picture, reporting
 * UPLOAD_IMAGE; removal returns to SingleWithoutImageInitialState, so the action reverts to
 * NONE_WITHOUT_IMAGE rather than REMOVE_IMAGE.
 */
package io.belrero.project2812.utils.image_state.state;

import io.belrero.project2812.utils.image_state.ImageStateHandler;

public class SingleWithImageState extends State{

    public SingleWithImageState(ImageStateHandler imageStateHandler) {
        super(imageStateHandler);
        action = ImageAction.UPLOAD_IMAGE;
    }

    @Override
    public void imageSelected() {

    }

    @Override
    public void imageRemoved() {
        imageStateHandler.changeState(new SingleWithoutImageInitialState(imageStateHandler));
    }
}
