package app.modules.ads.core.handler.impl;

/**
 * The handler of the ad service (AdService).
 */
public class AdServiceHandler {
}
