package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One location sample; lng and lat are REQUIRED, and every other field is optional with a zero or
 * empty default.
 */
public final class GeoPoint extends Message
{
  public static final String DEFAULT_SOURCE = "";
  public static final Double DEFAULT_LAT = Double.valueOf(0.0D);
  /**
   * The Double defaults all share one boxed 0.0 instance, and the two Long defaults share one
   * boxed 0L.
   */
  public static final Double DEFAULT_LNG = DEFAULT_LAT;
  public static final CoordinateType DEFAULT_COORDINATE_TYPE = CoordinateType.BD_09;
  public static final Double DEFAULT_ACCURACY = DEFAULT_LNG;
  public static final Double DEFAULT_SPEED = DEFAULT_ACCURACY;
  public static final Double DEFAULT_DIRECTION = DEFAULT_SPEED;
  public static final Float DEFAULT_ALTITUDE = Float.valueOf(0.0F);
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  public static final Long DEFAULT_ELAPSED_TIME = DEFAULT_TIMESTAMP;
  /**
   * Tag 1 is longitude and tag 2 latitude, so the wire order is lng before lat, the reverse of the
   * usual lat/lng pair.
   */
  @ProtoField(label=Message.Label.REQUIRED, tag=1, type=Message.Datatype.DOUBLE)
  public final Double lng;
  @ProtoField(label=Message.Label.REQUIRED, tag=2, type=Message.Datatype.DOUBLE)
  public final Double lat;
  @ProtoField(tag=3, type=Message.Datatype.ENUM)
  public final CoordinateType coordinateType;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String source;
  @ProtoField(tag=5, type=Message.Datatype.DOUBLE)
  public final Double accuracy;
  @ProtoField(tag=6, type=Message.Datatype.DOUBLE)
  public final Double direction;
  @ProtoField(tag=7, type=Message.Datatype.DOUBLE)
  public final Double speed;
  @ProtoField(tag=8, type=Message.Datatype.FLOAT)
  public final Float altitude;
  /**
   * Declared UINT64 but held in a signed Long, so values above Long.MAX_VALUE read back as
   * negative.
   */
  @ProtoField(tag=9, type=Message.Datatype.UINT64)
  public final Long timestamp;
  @ProtoField(tag=10, type=Message.Datatype.UINT64)
  public final Long elapsedTime;
  
  /**
   * Reached only through build(), after the required fields have been checked.
   */
  private GeoPoint(Builder paramGeoPointBuilder)
  {
    this(paramGeoPointBuilder.lng, paramGeoPointBuilder.lat, paramGeoPointBuilder.coordinateType, paramGeoPointBuilder.source, paramGeoPointBuilder.accuracy, paramGeoPointBuilder.direction, paramGeoPointBuilder.speed, paramGeoPointBuilder.altitude, paramGeoPointBuilder.timestamp, paramGeoPointBuilder.elapsedTime);
    setBuilder(paramGeoPointBuilder);
  }
  
  /**
   * This public constructor does not check for null lng or lat; only the builder path enforces
   * them.
   */
  public GeoPoint(Double paramDouble1, Double paramDouble2, CoordinateType paramCoordinateType, String paramString, Double paramDouble3, Double paramDouble4, Double paramDouble5, Float paramFloat, Long paramLong1, Long paramLong2)
  {
    this.lng = paramDouble1;
    this.lat = paramDouble2;
    this.coordinateType = paramCoordinateType;
    this.source = paramString;
    this.accuracy = paramDouble3;
    this.direction = paramDouble4;
    this.speed = paramDouble5;
    this.altitude = paramFloat;
    this.timestamp = paramLong1;
    this.elapsedTime = paramLong2;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof GeoPoint)) {
      return false;
    }
    GeoPoint localGeoPoint = (GeoPoint)paramObject;
    // The Double and Float fields are compared through their boxed equals, so NaN equals NaN, and
    // 0.0 differs from -0.0.
    return (equals(this.lng, localGeoPoint.lng)) && (equals(this.lat, localGeoPoint.lat)) && (equals(this.coordinateType, localGeoPoint.coordinateType)) && (equals(this.source, localGeoPoint.source)) && (equals(this.accuracy, localGeoPoint.accuracy)) && (equals(this.direction, localGeoPoint.direction)) && (equals(this.speed, localGeoPoint.speed)) && (equals(this.altitude, localGeoPoint.altitude)) && (equals(this.timestamp, localGeoPoint.timestamp)) && (equals(this.elapsedTime, localGeoPoint.elapsedTime));
  }
  
  // Computed once and cached in the inherited hashCode field.
  @Override
  public int hashCode()
  {
    // A value of 0 means the hash has not been computed yet; a result that really is 0 is
    // recomputed on every call.
    int i = this.hashCode;
    if (i == 0)
    {
      i = this.lng != null ? this.lng.hashCode() : 0;
      i = i * 37 + (this.lat != null ? this.lat.hashCode() : 0);
      i = i * 37 + (this.coordinateType != null ? this.coordinateType.hashCode() : 0);
      i = i * 37 + (this.source != null ? this.source.hashCode() : 0);
      i = i * 37 + (this.accuracy != null ? this.accuracy.hashCode() : 0);
      i = i * 37 + (this.direction != null ? this.direction.hashCode() : 0);
      i = i * 37 + (this.speed != null ? this.speed.hashCode() : 0);
      i = i * 37 + (this.altitude != null ? this.altitude.hashCode() : 0);
      i = i * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
      i = i * 37 + (this.elapsedTime != null ? this.elapsedTime.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
  
  /**
   * Mutable builder whose public fields can be set directly or through the chained setters.
   */
  public static final class Builder
    extends Message.Builder<GeoPoint>
  {
    public Double accuracy;
    public Float altitude;
    public CoordinateType coordinateType;
    public Double direction;
    public Long elapsedTime;
    public Double lat;
    public Double lng;
    public Double speed;
    public String source;
    public Long timestamp;
    
    public Builder() {}
    
    public Builder(GeoPoint paramGeoPoint)
    {
      super(paramGeoPoint);
      if (paramGeoPoint == null) {
        return;
      }
      this.lng = paramGeoPoint.lng;
      this.lat = paramGeoPoint.lat;
      this.coordinateType = paramGeoPoint.coordinateType;
      this.source = paramGeoPoint.source;
      this.accuracy = paramGeoPoint.accuracy;
      this.direction = paramGeoPoint.direction;
      this.speed = paramGeoPoint.speed;
      this.altitude = paramGeoPoint.altitude;
      this.timestamp = paramGeoPoint.timestamp;
      this.elapsedTime = paramGeoPoint.elapsedTime;
    }
    
    @Override
    public GeoPoint build()
    {
      // Throws if lng or lat is still null, before any GeoPoint is created.
      checkRequiredFields();
      return new GeoPoint(this);
    }
    
    public Builder accuracy(Double paramDouble)
    {
      this.accuracy = paramDouble;
      return this;
    }
    
    public Builder altitude(Float paramFloat)
    {
      this.altitude = paramFloat;
      return this;
    }
    
    public Builder coordinateType(CoordinateType paramCoordinateType)
    {
      this.coordinateType = paramCoordinateType;
      return this;
    }
    
    public Builder direction(Double paramDouble)
    {
      this.direction = paramDouble;
      return this;
    }
    
    public Builder elapsedTime(Long paramLong)
    {
      this.elapsedTime = paramLong;
      return this;
    }
    
    public Builder lat(Double paramDouble)
    {
      this.lat = paramDouble;
      return this;
    }
    
    public Builder lng(Double paramDouble)
    {
      this.lng = paramDouble;
      return this;
    }
    
    public Builder source(String paramString)
    {
      this.source = paramString;
      return this;
    }
    
    public Builder speed(Double paramDouble)
    {
      this.speed = paramDouble;
      return this;
    }
    
    public Builder timestamp(Long paramLong)
    {
      this.timestamp = paramLong;
      return this;
    }
  }
}
