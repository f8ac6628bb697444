/*
 * Represents one location fix as an immutable protobuf message. Longitude and latitude are
 * required. Coordinate system, source text, accuracy, direction, speed, altitude and two unsigned
 * 64-bit times are optional. Instances come from the ten-argument constructor or from Builder,
 * whose setters return the builder for chaining and whose build() checks the required fields
 * before constructing. equals, the cached hashCode and the copying Builder constructor visit the
 * same ten fields in the same order, so they must change together.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GeoPoint extends Message
{
  public static final String DEFAULT_SOURCE = "";
  public static final Double DEFAULT_LAT = Double.valueOf(0.0D);
  /**
   * The zero defaults are chained. DEFAULT_LNG, DEFAULT_ACCURACY, DEFAULT_SPEED and
   * DEFAULT_DIRECTION all refer to the same Double 0.0 object as DEFAULT_LAT, and
   * DEFAULT_ELAPSED_TIME refers to the same Long 0 as DEFAULT_TIMESTAMP. Each must therefore stay
   * declared after the constant it reads.
   */
  public static final Double DEFAULT_LNG = DEFAULT_LAT;
  public static final CoordinateType DEFAULT_COORDINATE_TYPE = CoordinateType.BD_09;
  public static final Double DEFAULT_ACCURACY = DEFAULT_LNG;
  public static final Double DEFAULT_SPEED = DEFAULT_ACCURACY;
  public static final Double DEFAULT_DIRECTION = DEFAULT_SPEED;
  public static final Float DEFAULT_ALTITUDE = Float.valueOf(0.0F);
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  public static final Long DEFAULT_ELAPSED_TIME = DEFAULT_TIMESTAMP;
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
   * UINT64 values are held in a signed Long, so a wire value above Long.MAX_VALUE reads back
   * negative. Compare or format it as unsigned wherever that range matters.
   */
  @ProtoField(tag=9, type=Message.Datatype.UINT64)
  public final Long timestamp;
  @ProtoField(tag=10, type=Message.Datatype.UINT64)
  public final Long elapsedTime;
  
  private GeoPoint(Builder builder)
  {
    this(builder.lng, builder.lat, builder.coordinateType, builder.source, builder.accuracy, builder.direction, builder.speed, builder.altitude, builder.timestamp, builder.elapsedTime);
    setBuilder(builder);
  }
  
  /**
   * Longitude comes before latitude, matching tags 1 and 2. Both are Double, so swapping them
   * still compiles. This constructor does no required-field check, so unlike Builder.build() it
   * accepts a null lng or lat.
   */
  public GeoPoint(Double lng, Double lat, CoordinateType coordinateType, String source, Double accuracy, Double direction, Double speed, Float altitude, Long timestamp, Long elapsedTime)
  {
    this.lng = lng;
    this.lat = lat;
    this.coordinateType = coordinateType;
    this.source = source;
    this.accuracy = accuracy;
    this.direction = direction;
    this.speed = speed;
    this.altitude = altitude;
    this.timestamp = timestamp;
    this.elapsedTime = elapsedTime;
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    if (!(object instanceof GeoPoint)) {
      return false;
    }
    GeoPoint other = (GeoPoint)object;
    // Fields are compared in tag order and the chain stops at the first mismatch. Equal points
    // must agree on all ten fields, including source and both times.
    return (equals(this.lng, other.lng)) && (equals(this.lat, other.lat)) && (equals(this.coordinateType, other.coordinateType)) && (equals(this.source, other.source)) && (equals(this.accuracy, other.accuracy)) && (equals(this.direction, other.direction)) && (equals(this.speed, other.speed)) && (equals(this.altitude, other.altitude)) && (equals(this.timestamp, other.timestamp)) && (equals(this.elapsedTime, other.elapsedTime));
  }
  
  // Computed once and cached in the inherited hashCode field.
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    // A computed hash of 0 cannot be told apart from the unset marker. For example, a point with
    // every field null hashes to 0 and is recomputed on each call.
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
    
    public Builder(GeoPoint message)
    {
      super(message);
      // With a null message all ten fields stay null, so build() fails the required-field check
      // until lng and lat are set.
      if (message == null) {
        return;
      }
      this.lng = message.lng;
      this.lat = message.lat;
      this.coordinateType = message.coordinateType;
      this.source = message.source;
      this.accuracy = message.accuracy;
      this.direction = message.direction;
      this.speed = message.speed;
      this.altitude = message.altitude;
      this.timestamp = message.timestamp;
      this.elapsedTime = message.elapsedTime;
    }
    
    @Override
    public GeoPoint build()
    {
      // The check runs before construction, so a builder missing lng or lat fails here instead of
      // yielding a point without coordinates.
      checkRequiredFields();
      return new GeoPoint(this);
    }
    
    public Builder accuracy(Double accuracy)
    {
      this.accuracy = accuracy;
      return this;
    }
    
    public Builder altitude(Float altitude)
    {
      this.altitude = altitude;
      return this;
    }
    
    public Builder coordinateType(CoordinateType coordinateType)
    {
      this.coordinateType = coordinateType;
      return this;
    }
    
    public Builder direction(Double direction)
    {
      this.direction = direction;
      return this;
    }
    
    public Builder elapsedTime(Long elapsedTime)
    {
      this.elapsedTime = elapsedTime;
      return this;
    }
    
    public Builder lat(Double lat)
    {
      this.lat = lat;
      return this;
    }
    
    public Builder lng(Double lng)
    {
      this.lng = lng;
      return this;
    }
    
    public Builder source(String source)
    {
      this.source = source;
      return this;
    }
    
    public Builder speed(Double speed)
    {
      this.speed = speed;
      return this;
    }
    
    public Builder timestamp(Long timestamp)
    {
      this.timestamp = timestamp;
      return this;
    }
  }
}
