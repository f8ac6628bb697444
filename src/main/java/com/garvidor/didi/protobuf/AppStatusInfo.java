package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Immutable wire message with four optional fields; absent fields default to zero, empty strings
 * and FOREGROUND_ACTIVE.
 */
public final class AppStatusInfo extends Message
{
  public static final String DEFAULT_MESSAGE = "";
  public static final String DEFAULT_EXTRA = "";
  public static final Integer DEFAULT_CODE = Integer.valueOf(0);
  public static final AppState DEFAULT_STATE = AppState.FOREGROUND_ACTIVE;
  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public final Integer statusCode;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String statusMessage;
  @ProtoField(tag=3, type=Message.Datatype.ENUM)
  public final AppState state;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String extra;
  
  private AppStatusInfo(Builder paramAppStatusInfoBuilder)
  {
    this(paramAppStatusInfoBuilder.statusCode, paramAppStatusInfoBuilder.statusMessage, paramAppStatusInfoBuilder.state, paramAppStatusInfoBuilder.extra);
    // Keeps a reference to the builder that produced this message.
    setBuilder(paramAppStatusInfoBuilder);
  }
  
  public AppStatusInfo(Integer paramInteger, String paramString1, AppState paramAppState, String paramString2)
  {
    this.statusCode = paramInteger;
    this.statusMessage = paramString1;
    this.state = paramAppState;
    this.extra = paramString2;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof AppStatusInfo)) {
      return false;
    }
    AppStatusInfo localAppStatusInfo = (AppStatusInfo)paramObject;
    // Compares all four fields with a null-tolerant helper, so two messages that both leave a
    // field unset still compare equal.
    return (equals(this.statusCode, localAppStatusInfo.statusCode)) && (equals(this.statusMessage, localAppStatusInfo.statusMessage)) && (equals(this.state, localAppStatusInfo.state)) && (equals(this.extra, localAppStatusInfo.extra));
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
      i = this.statusCode != null ? this.statusCode.hashCode() : 0;
      i = i * 37 + (this.statusMessage != null ? this.statusMessage.hashCode() : 0);
      i = i * 37 + (this.state != null ? this.state.hashCode() : 0);
      i = i * 37 + (this.extra != null ? this.extra.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
  
  public static final class Builder
    extends Message.Builder<AppStatusInfo>
  {
    public String extra;
    public AppState state;
    public Integer statusCode;
    public String statusMessage;
    
    public Builder() {}
    
    /**
     * Copies all four fields from the given message; passing null gives an empty builder.
     */
    public Builder(AppStatusInfo paramAppStatusInfo)
    {
      super(paramAppStatusInfo);
      if (paramAppStatusInfo == null) {
        return;
      }
      this.statusCode = paramAppStatusInfo.statusCode;
      this.statusMessage = paramAppStatusInfo.statusMessage;
      this.state = paramAppStatusInfo.state;
      this.extra = paramAppStatusInfo.extra;
    }
    
    @Override
    public AppStatusInfo build()
    {
      // No required fields here, so build never rejects an empty builder.
      return new AppStatusInfo(this);
    }
    
    public Builder extra(String paramString)
    {
      this.extra = paramString;
      return this;
    }
    
    public Builder state(AppState paramAppState)
    {
      this.state = paramAppState;
      return this;
    }
    
    public Builder statusCode(Integer paramInteger)
    {
      this.statusCode = paramInteger;
      return this;
    }
    
    public Builder statusMessage(String paramString)
    {
      this.statusMessage = paramString;
      return this;
    }
  }
}
