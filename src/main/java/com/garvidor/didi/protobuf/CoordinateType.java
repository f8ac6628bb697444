package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Coordinate system of a GeoPoint; 0 is the message's default.
 */
public enum CoordinateType implements ProtoEnum
{
  /**
   * The numbers are wire values; changing one changes what the server decodes.
   */
  BD_09(0),
  WGS_84(1),
  GCJ_02(2);

  private final int value;

  CoordinateType(int value)
  {
    this.value = value;
  }

  @Override
  public int getValue()
  {
    return value;
  }
}
