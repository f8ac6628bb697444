/*
 * Carries one location report as an immutable protobuf message: session and device details,
 * network, battery, app state and page, plus a repeated list of GeoPoint fixes under tag 9. It is
 * created through the nine-argument constructor or through Builder, whose build() makes no
 * required-field check because no field here is marked required. The points list is the only field
 * that passes through Message helpers on its way in: immutableCopyOf in the constructor, copyOf in
 * the copying Builder constructor and checkForNulls in the setter.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LocationReportRequest extends Message
{
  public static final List<GeoPoint> EMPTY_POINTS = Collections.emptyList();
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_ID = "";
  public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
  public static final NetworkState DEFAULT_NETWORK_STATE = NetworkState.NET_WIFI;
  public static final Integer DEFAULT_BATTERY_LEVEL = DEFAULT_COUNT;
  public static final AppState DEFAULT_APP_STATE = AppState.FOREGROUND_ACTIVE;
  public static final AppPage DEFAULT_APP_PAGE = AppPage.OTHERS;
  /**
   * DEFAULT_BATTERY_LEVEL and DEFAULT_PAGE_COUNT chain back to DEFAULT_COUNT, so all three name
   * the same Integer 0 and must stay declared after it.
   */
  public static final Integer DEFAULT_PAGE_COUNT = DEFAULT_BATTERY_LEVEL;
  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public final Integer sessionId;
  @ProtoField(tag=2, type=Message.Datatype.ENUM)
  public final NetworkState networkState;
  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public final Integer batteryLevel;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String deviceModel;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public final String deviceId;
  @ProtoField(tag=6, type=Message.Datatype.ENUM)
  public final AppState appState;
  @ProtoField(tag=7, type=Message.Datatype.ENUM)
  public final AppPage appPage;
  @ProtoField(tag=8, type=Message.Datatype.INT32)
  public final Integer pageCount;
  @ProtoField(tag=9, messageType=GeoPoint.class, label=Message.Label.REPEATED)
  public final List<GeoPoint> points;
  
  private LocationReportRequest(Builder builder)
  {
    this(builder.sessionId, builder.networkState, builder.batteryLevel, builder.deviceModel, builder.deviceId, builder.appState, builder.appPage, builder.pageCount, builder.points);
    setBuilder(builder);
  }
  
  public LocationReportRequest(Integer sessionId, NetworkState networkState, Integer batteryLevel, String deviceModel, String deviceId, AppState appState, AppPage appPage, Integer pageCount, List<GeoPoint> points)
  {
    this.sessionId = sessionId;
    this.networkState = networkState;
    this.batteryLevel = batteryLevel;
    this.deviceModel = deviceModel;
    this.deviceId = deviceId;
    this.appState = appState;
    this.appPage = appPage;
    this.pageCount = pageCount;
    // Only points goes through a helper here. The other eight arguments, nulls included, are
    // stored exactly as passed.
    this.points = Message.immutableCopyOf(points);
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    if (!(object instanceof LocationReportRequest)) {
      return false;
    }
    LocationReportRequest other = (LocationReportRequest)object;
    // sessionId is tested first and the other fields follow in tag order. The nested form gives
    // the same result as a single && chain: false at the first field that differs.
    if (equals(this.sessionId, other.sessionId))
    {
      if (!equals(this.networkState, other.networkState)) {
        return false;
      }
      if (!equals(this.batteryLevel, other.batteryLevel)) {
        return false;
      }
      if (!equals(this.deviceModel, other.deviceModel)) {
        return false;
      }
      if (!equals(this.deviceId, other.deviceId)) {
        return false;
      }
      if (!equals(this.appState, other.appState)) {
        return false;
      }
      if (!equals(this.appPage, other.appPage)) {
        return false;
      }
      if (!equals(this.pageCount, other.pageCount)) {
        return false;
      }
      // The points lists are compared as whole lists, so two requests holding the same fixes in a
      // different order are not equal.
      if (!equals(this.points, other.points)) {
        return false;
      }
      return true;
    }
    return false;
  }
  
  // Computed once and cached; a missing points list contributes 1 instead of 0.
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    if (i == 0)
    {
      i = this.sessionId != null ? this.sessionId.hashCode() : 0;
      i = i * 37 + (this.networkState != null ? this.networkState.hashCode() : 0);
      i = i * 37 + (this.batteryLevel != null ? this.batteryLevel.hashCode() : 0);
      i = i * 37 + (this.deviceModel != null ? this.deviceModel.hashCode() : 0);
      i = i * 37 + (this.deviceId != null ? this.deviceId.hashCode() : 0);
      i = i * 37 + (this.appState != null ? this.appState.hashCode() : 0);
      i = i * 37 + (this.appPage != null ? this.appPage.hashCode() : 0);
      i = i * 37 + (this.pageCount != null ? this.pageCount.hashCode() : 0);
      // A null points list contributes 1, not 0. A request with every field null therefore hashes
      // to 1 (eight steps of 0*37+0, then 0*37+1) and not to the 0 that marks an uncomputed hash.
      i = i * 37 + (this.points != null ? this.points.hashCode() : 1);
      this.hashCode = i;
    }
    return i;
  }
  
  public static final class Builder
    extends Message.Builder<LocationReportRequest>
  {
    public AppPage appPage;
    public AppState appState;
    public Integer batteryLevel;
    public String deviceId;
    public String deviceModel;
    public NetworkState networkState;
    public Integer pageCount;
    public List<GeoPoint> points;
    public Integer sessionId;
    
    public Builder() {}
    
    public Builder(LocationReportRequest message)
    {
      super(message);
      // A null message leaves every field null, points included.
      if (message == null) {
        return;
      }
      this.sessionId = message.sessionId;
      this.networkState = message.networkState;
      this.batteryLevel = message.batteryLevel;
      this.deviceModel = message.deviceModel;
      this.deviceId = message.deviceId;
      this.appState = message.appState;
      this.appPage = message.appPage;
      this.pageCount = message.pageCount;
      // points is the only field read through a helper, Message.copyOf. The eight scalar and enum
      // fields are assigned directly.
      this.points = Message.copyOf(message.points);
    }
    
    /**
     * There is no checkRequiredFields call, so any field may be left null when building.
     */
    @Override
    public LocationReportRequest build()
    {
      return new LocationReportRequest(this);
    }
    
    public Builder appPage(AppPage appPage)
    {
      this.appPage = appPage;
      return this;
    }
    
    public Builder appState(AppState appState)
    {
      this.appState = appState;
      return this;
    }
    
    public Builder batteryLevel(Integer batteryLevel)
    {
      this.batteryLevel = batteryLevel;
      return this;
    }
    
    public Builder deviceId(String deviceId)
    {
      this.deviceId = deviceId;
      return this;
    }
    
    public Builder deviceModel(String deviceModel)
    {
      this.deviceModel = deviceModel;
      return this;
    }
    
    public Builder networkState(NetworkState networkState)
    {
      this.networkState = networkState;
      return this;
    }
    
    public Builder pageCount(Integer pageCount)
    {
      this.pageCount = pageCount;
      return this;
    }
    
    public Builder points(List<GeoPoint> points)
    {
      // checkForNulls runs on the list before it is stored, so a list holding a null GeoPoint is
      // rejected here and not at build time.
      this.points = Message.Builder.checkForNulls(points);
      return this;
    }
    
    public Builder sessionId(Integer sessionId)
    {
      this.sessionId = sessionId;
      return this;
    }
  }
}
