package com.lanbelor.ads.data;

/**
 * The data of the controllers in a multi-ad space.
 */
public class ControllerData {
}
