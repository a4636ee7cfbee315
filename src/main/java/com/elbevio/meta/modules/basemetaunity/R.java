package com.elbevio.meta.modules.basemetaunity;

public final class R {
  private R() {}

  public static final class string {
    public static final int game_view_content_description = 2131820929;

    private string() {}
  }
}
