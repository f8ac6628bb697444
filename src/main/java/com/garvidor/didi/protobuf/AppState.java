package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The app's state as reported in AppStatusInfo and LocationReportRequest; 0 is the messages' default.
 */
public enum AppState implements ProtoEnum
{
  /**
   * The numbers are wire values; changing one changes what the server decodes.
   */
  FOREGROUND_ACTIVE(0),
  BACKGROUND(1);

  private final int value;

  AppState(int value)
  {
    this.value = value;
  }

  @Override
  public int getValue()
  {
    return value;
  }
}
