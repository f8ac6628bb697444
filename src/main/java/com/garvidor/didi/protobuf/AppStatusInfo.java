/*
 * Holds an immutable four-field protobuf message (integer code, text message, app state enum,
 * extra text) that the Wire runtime maps by the tag numbers in its annotations. Values arrive
 * through the public constructor or through Builder, whose build() passes itself to the private
 * constructor. equals, the cached hashCode, the copying Builder constructor and the setters all
 * list the same four fields, so a new field must be added to each of them.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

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
  
  /**
   * Java requires the this(...) call to come first, so setBuilder runs only after all four final
   * fields are assigned.
   */
  private AppStatusInfo(Builder builder)
  {
    this(builder.statusCode, builder.statusMessage, builder.state, builder.extra);
    setBuilder(builder);
  }
  
  public AppStatusInfo(Integer statusCode, String statusMessage, AppState state, String extra)
  {
    this.statusCode = statusCode;
    this.statusMessage = statusMessage;
    this.state = state;
    this.extra = extra;
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    if (!(object instanceof AppStatusInfo)) {
      return false;
    }
    AppStatusInfo other = (AppStatusInfo)object;
    return (equals(this.statusCode, other.statusCode)) && (equals(this.statusMessage, other.statusMessage)) && (equals(this.state, other.state)) && (equals(this.extra, other.extra));
  }
  
  // Computed once and cached in the inherited hashCode field.
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    // Zero doubles as the not-yet-computed marker, so a real hash of 0 is never cached. For
    // example, a message with every field null gives 0 at each step (0*37+0), and its hash is
    // recomputed on every call.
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
    
    public Builder(AppStatusInfo message)
    {
      super(message);
      // A null source message leaves every field null, the same state the no-argument constructor
      // gives.
      if (message == null) {
        return;
      }
      this.statusCode = message.statusCode;
      this.statusMessage = message.statusMessage;
      this.state = message.state;
      this.extra = message.extra;
    }
    
    @Override
    public AppStatusInfo build()
    {
      return new AppStatusInfo(this);
    }
    
    public Builder extra(String extra)
    {
      this.extra = extra;
      return this;
    }
    
    public Builder state(AppState state)
    {
      this.state = state;
      return this;
    }
    
    public Builder statusCode(Integer statusCode)
    {
      this.statusCode = statusCode;
      return this;
    }
    
    public Builder statusMessage(String statusMessage)
    {
      this.statusMessage = statusMessage;
      return this;
    }
  }
}
