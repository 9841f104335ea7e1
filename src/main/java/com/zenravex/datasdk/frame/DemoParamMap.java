/*
 * Raw HashMap preloaded with five sample game-event fields (level, map, mission, reason, coin),
 * each with a string value.
 */
package com.zenravex.datasdk.frame;

import java.util.HashMap;

class DemoParamMap extends HashMap {
    final SDKDemoActivity activity;

    DemoParamMap(SDKDemoActivity activity) {
      super();
      this.activity = activity;
      put("level", "50-60");
      put("map", "沼泽地阿卡村");
      put("mission", "屠龙副本");
      put("reason", "PK致死");
      put("coin", "10000～20000");
    }
  }
