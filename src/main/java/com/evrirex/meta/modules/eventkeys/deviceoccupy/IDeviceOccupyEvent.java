/*
 * Keys for the device occupation event: bus event id, sub-key and two boolean parameter names.
 */
package com.evrirex.meta.modules.eventkeys.deviceoccupy;

/**
 * @Describe 设备占用事件的key
 */
public interface IDeviceOccupyEvent {

    String EVENT_ID = "device_occupy_event";

    String occupy_change = "occupy_change";

    String cameraOccupy = "cameraOccupy";

    String mikeOccupy = "mikeOccupy";
}
