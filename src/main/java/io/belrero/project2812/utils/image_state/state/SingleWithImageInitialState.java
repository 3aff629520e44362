/*
 * Single-image start state when an image already exists, reporting NONE_WITH_IMAGE.
 */
package io.belrero.project2812.utils.image_state.state;

import io.belrero.project2812.utils.image_state.ImageStateHandler;

public class SingleWithImageInitialState extends State {
    public SingleWithImageInitialState(ImageStateHandler imageStateHandler) {
        super(imageStateHandler);
        action = ImageAction.NONE_WITH_IMAGE;
    }
    @Override
    public void imageSelected() {
        // Choosing a replacement picture leads to UPLOAD_IMAGE.
        imageStateHandler.changeState(new SingleUpdatedImageState(imageStateHandler));
    }

    @Override
    public void imageRemoved() {
        // Removal leads to REMOVE_IMAGE; a later selection from there still ends in UPLOAD_IMAGE.
        imageStateHandler.changeState(new SingleWithoutImageState(imageStateHandler));
    }

}
