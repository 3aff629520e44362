/*
 * Single-image state after a new picture is chosen, reporting UPLOAD_IMAGE; reselecting keeps it,
 * and removal moves to SingleWithoutImageState, which reports REMOVE_IMAGE.
 */
package io.belrero.project2812.utils.image_state.state;

import io.belrero.project2812.utils.image_state.ImageStateHandler;

public class SingleUpdatedImageState extends State{

    public SingleUpdatedImageState(ImageStateHandler imageStateHandler) {
        super(imageStateHandler);
        action = ImageAction.UPLOAD_IMAGE;
    }

    @Override
    public void imageSelected() {

    }

    @Override
    public void imageRemoved() {
        imageStateHandler.changeState(new SingleWithoutImageState(imageStateHandler));
    }
}
