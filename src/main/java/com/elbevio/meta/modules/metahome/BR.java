/*
 * Data-binding variable ids for this module; the only entry is the catch-all id 0.
 */
package com.elbevio.meta.modules.metahome;

public class BR {
  public static final int _all = 0;
}
