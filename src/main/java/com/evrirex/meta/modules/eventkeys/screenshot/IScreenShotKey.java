/*
 * Keys for screenshot events: the bus event key, four sub-keys for the start and completion of a
 * screenshot or photo together, and two result parameter names.
 */
package com.evrirex.meta.modules.eventkeys.screenshot;

public interface IScreenShotKey {

    String PARAMS_SCREEN_SHOT_SUCCESS = "params_screen_shot_success";

    String PARAMS_SCREEN_SHOT_PATH = "params_screen_shot_path";

    String EVENT_KEY = "screen_shot_event_key";

    String SCREEN_SHOT_START = "screen_shot_start";

    String SCREEN_SHOT_COMPLETE = "screen_shot_complete";

    String PHOTO_TOGETHER_START = "photo_together_start";

    String PHOTO_TOGETHER_COMPLETE = "photo_together_complete";

}
