package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Network the device is on when it sends a LocationReportRequest; 0 is the message's default.
 */
public enum NetworkState implements ProtoEnum
{
  /**
   * The numbers are wire values; changing one changes what the server decodes.
   */
  NET_WIFI(0),
  NET_MOBILE(1),
  NET_NONE(2);

  private final int value;

  NetworkState(int value)
  {
    this.value = value;
  }

  @Override
  public int getValue()
  {
    return value;
  }
}
