/*
 * Base for the image states: each subclass sets action in its constructor and implements
 * imageSelected and imageRemoved by handing a new successor to the shared handler.
 */
package io.belrero.project2812.utils.image_state.state;

import io.belrero.project2812.utils.image_state.ImageStateHandler;

public abstract class State {
    public enum ImageAction {
        NONE_WITH_IMAGE(0),
        NONE_WITHOUT_IMAGE(1),
        UPLOAD_IMAGE(2),
        REMOVE_IMAGE(3);

        private final int value;
        ImageAction(int value) { this.value = value; }
        public int getValue() { return value; }
        /**
         * Maps a stored int back to an action by linear search; an unknown value such as 7 falls
         * back to NONE_WITHOUT_IMAGE.
         */
        public static ImageAction fromValue(int value) {
            for (ImageAction action : values()) {
                if (action.getValue() == value) return action;
            }
            return NONE_WITHOUT_IMAGE;
        }
    }
    public ImageStateHandler imageStateHandler;
    public ImageAction action;

    public State(ImageStateHandler imageStateHandler) {
        this.imageStateHandler = imageStateHandler;
    }

    public ImageAction getAction(){
        return action;
    }

    public abstract void imageSelected();
    public abstract void imageRemoved();
}
