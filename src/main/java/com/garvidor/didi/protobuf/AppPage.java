package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Page the app shows when it sends a LocationReportRequest; 0 is the message's default.
 */
public enum AppPage implements ProtoEnum
{
  /**
   * The number is the wire value; changing it changes what the other side decodes.
   */
  OTHERS(0);

  private final int value;

  AppPage(int value)
  {
    this.value = value;
  }

  @Override
  public int getValue()
  {
    return value;
  }
}
