/*
 * Defines protobuf-lite message classes for an ad-source configuration: an AdSourceConfig root
 * holding string settings, two repeated string lists and a repeated list of Config entries, where
 * each Config holds its own strings, two string lists and a repeated list of Platform entries with
 * two strings each. Every message uses the same cycle: a Builder starts from its frozen
 * DEFAULT_INSTANCE, copies it on the first write through copyOnWrite, and routes each change to a
 * private setter on that copy. writeTo and getSerializedSize walk the fields in ascending
 * field-number order and skip empty strings, and the two must always count the same bytes.
 * dynamicMethod gives the GeneratedMessageLite runtime its type-specific steps: new instances,
 * freezing, visitor-based merging and the tag-by-tag stream parser. The static parseFrom overloads
 * hand DEFAULT_INSTANCE to the runtime, which ends up in the MERGE_FROM_STREAM branch to fill a
 * fresh instance.
 */
package com.jaltabex.ssp.adconfig;

/**
 * Holder with no fields and no instances; it only scopes the AdSourceConfigOrBuilder interface and
 * the AdSourceConfig message, which in turn nests Config and Platform.
 */
public final class AdSourceConfigOuterClass {
  private AdSourceConfigOuterClass() {}
  /**
   * No extensions are declared for these messages, so the registry passed in is left unchanged;
   * any registry may still be handed to the parseFrom overloads.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view shared by AdSourceConfig and its Builder, so code that only reads can accept
   * either one; each string field has a String getter and a UTF-8 ByteString getter, and each
   * repeated field has list, count and index getters.
   */
  public interface AdSourceConfigOrBuilder extends
      // @@protoc_insertion_point(interface_extends:AdSourceConfig)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string defaultsource = 1;</code>
     */
    java.lang.String getDefaultsource();
    /**
     * <code>string defaultsource = 1;</code>
     */
    com.google.protobuf.ByteString
        getDefaultsourceBytes();

    /**
     * <code>string defaultpercent = 2;</code>
     */
    java.lang.String getDefaultpercent();
    /**
     * <code>string defaultpercent = 2;</code>
     */
    com.google.protobuf.ByteString
        getDefaultpercentBytes();

    /**
     * <code>repeated .Config configs = 3;</code>
     */
    java.util.List<AdSourceConfig.Config> 
        getConfigsList();
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    AdSourceConfig.Config getConfigs(int index);
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    int getConfigsCount();
    /**
     * <code>string cacheTime = 4;</code>
     */
    java.lang.String getCacheTime();
    /**
     * <code>string cacheTime = 4;</code>
     */
    com.google.protobuf.ByteString
        getCacheTimeBytes();

    /**
     * <code>string cacheCount = 5;</code>
     */
    java.lang.String getCacheCount();
    /**
     * <code>string cacheCount = 5;</code>
     */
    com.google.protobuf.ByteString
        getCacheCountBytes();

    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    java.util.List<java.lang.String>
        getImagedownloadList();
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    int getImagedownloadCount();
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    java.lang.String getImagedownload(int index);
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    com.google.protobuf.ByteString
        getImagedownloadBytes(int index);

    /**
     * <code>repeated string videodownload = 7;</code>
     */
    java.util.List<java.lang.String>
        getVideodownloadList();
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    int getVideodownloadCount();
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    java.lang.String getVideodownload(int index);
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    com.google.protobuf.ByteString
        getVideodownloadBytes(int index);

    /**
     * <code>string unfilledInterval = 8;</code>
     */
    java.lang.String getUnfilledInterval();
    /**
     * <code>string unfilledInterval = 8;</code>
     */
    com.google.protobuf.ByteString
        getUnfilledIntervalBytes();

    /**
     * <code>string incentiveVerifyUrl = 9;</code>
     */
    java.lang.String getIncentiveVerifyUrl();
    /**
     * <code>string incentiveVerifyUrl = 9;</code>
     */
    com.google.protobuf.ByteString
        getIncentiveVerifyUrlBytes();

    /**
     * <code>string reqInterval = 10;</code>
     */
    java.lang.String getReqInterval();
    /**
     * <code>string reqInterval = 10;</code>
     */
    com.google.protobuf.ByteString
        getReqIntervalBytes();

    /**
     * <code>string bgReq = 11;</code>
     */
    java.lang.String getBgReq();
    /**
     * <code>string bgReq = 11;</code>
     */
    com.google.protobuf.ByteString
        getBgReqBytes();
  }
  /**
   * Protobuf type {@code AdSourceConfig}
   */
  public  static final class AdSourceConfig extends
      com.google.protobuf.GeneratedMessageLite<
          AdSourceConfig, AdSourceConfig.Builder> implements
      // @@protoc_insertion_point(message_implements:AdSourceConfig)
      AdSourceConfigOrBuilder {
    /**
     * Starts every field at its empty value: strings as empty strings and repeated fields as the
     * runtime's shared empty list, so no field is ever null and no getter needs a null check.
     * Those empty lists cannot be changed, which is why each mutating path first calls an
     * ensure...IsMutable helper or makes a mutableCopy.
     */
    private AdSourceConfig() {
      defaultsource_ = "";
      defaultpercent_ = "";
      cacheTime_ = "";
      cacheCount_ = "";
      // emptyProtobufList hands back a shared list that refuses changes, so the first add to
      // imagedownload_ must go through ensureImagedownloadIsMutable.
      imagedownload_ = emptyProtobufList();
      videodownload_ = emptyProtobufList();
      unfilledInterval_ = "";
      incentiveVerifyUrl_ = "";
      reqInterval_ = "";
      bgReq_ = "";
      // configs_ is assigned last here, but that has no effect on encoding; only field numbers
      // decide the order in writeTo.
      configs_ = emptyProtobufList();
    }
    private int bitField0_;
    /**
     * Field number 1, a length-delimited string; its tag is (1 << 3) | 2 = 10, the value matched
     * by case 10 in MERGE_FROM_STREAM.
     */
    public static final int DEFAULTSOURCE_FIELD_NUMBER = 1;
    /**
     * Holds field 1; never null, because the constructor, the setters and the parser only ever
     * store non-null strings.
     */
    private java.lang.String defaultsource_;
    /**
     * <code>string defaultsource = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getDefaultsource() {
      // Returns the stored String directly; an empty result means the field was never set or was
      // cleared, since these string fields carry no separate presence flag.
      return defaultsource_;
    }
    /**
     * <code>string defaultsource = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDefaultsourceBytes() {
      // Encodes the String to UTF-8 on every call, producing a new ByteString each time; a caller
      // that needs the bytes repeatedly should keep the result.
      return com.google.protobuf.ByteString.copyFromUtf8(defaultsource_);
    }
    /**
     * <code>string defaultsource = 1;</code>
     */
    private void setDefaultsource(
        java.lang.String value) {
      // Null is refused up front so the field keeps its never-null rule; writeTo,
      // getSerializedSize and VISIT call isEmpty() on it with no null check.
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Reachable only through Builder.setDefaultsource, which has already called copyOnWrite, so
      // the instance being changed belongs to that builder alone.
      defaultsource_ = value;
    }
    /**
     * <code>string defaultsource = 1;</code>
     */
    private void clearDefaultsource() {
      
      // Takes the value from the default instance, which the constructor left as the empty string,
      // so a cleared field is skipped by writeTo exactly like one never set.
      defaultsource_ = getDefaultInstance().getDefaultsource();
    }
    /**
     * <code>string defaultsource = 1;</code>
     */
    private void setDefaultsourceBytes(
        com.google.protobuf.ByteString value) {
      // The null test comes before the UTF-8 test so a missing value fails with
      // NullPointerException rather than inside the runtime check.
      if (value == null) {
    throw new NullPointerException();
  }
  // Refuses byte sequences that are not valid UTF-8, the same rule the parser enforces through
  // readStringRequireUtf8, so a value set here survives a write and re-parse unchanged.
  checkByteStringIsUtf8(value);
      // Decodes once and keeps only the String; the ByteString itself is not retained, so
      // getDefaultsourceBytes later re-encodes from this String.
      defaultsource_ = value.toStringUtf8();
    }

    /**
     * Field 2; tag (2 << 3) | 2 = 18, matched by case 18 when parsing.
     */
    public static final int DEFAULTPERCENT_FIELD_NUMBER = 2;
    /**
     * Stored as uninterpreted text; no code in this class parses or range-checks its content.
     */
    private java.lang.String defaultpercent_;
    /**
     * <code>string defaultpercent = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getDefaultpercent() {
      // Plain field read; the Builder's getDefaultpercent reads through to this on its current
      // instance.
      return defaultpercent_;
    }
    /**
     * <code>string defaultpercent = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDefaultpercentBytes() {
      // Builds a fresh UTF-8 ByteString from the stored String on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(defaultpercent_);
    }
    /**
     * <code>string defaultpercent = 2;</code>
     */
    private void setDefaultpercent(
        java.lang.String value) {
      // Throws NullPointerException for null so the isEmpty() test on defaultpercent_ during
      // serialization can never fail.
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Any non-null string is accepted, including the empty string, which makes the field look
      // unset once written and read back.
      defaultpercent_ = value;
    }
    /**
     * <code>string defaultpercent = 2;</code>
     */
    private void clearDefaultpercent() {
      
      // Restores the empty-string default read from DEFAULT_INSTANCE.
      defaultpercent_ = getDefaultInstance().getDefaultpercent();
    }
    /**
     * <code>string defaultpercent = 2;</code>
     */
    private void setDefaultpercentBytes(
        com.google.protobuf.ByteString value) {
      // A null ByteString is refused before any decoding is attempted.
      if (value == null) {
    throw new NullPointerException();
  }
  // Validation runs before the assignment, so on invalid UTF-8 the previous value of
  // defaultpercent_ stays in place.
  checkByteStringIsUtf8(value);
      // The decoded String is what writeTo later re-encodes under tag 18.
      defaultpercent_ = value.toStringUtf8();
    }

    /**
     * Field 3, a repeated embedded message; each element is written with its own tag (3 << 3) | 2
     * = 26 followed by a length prefix.
     */
    public static final int CONFIGS_FIELD_NUMBER = 3;
    /**
     * Holds the Config entries in insertion order; it starts as the shared empty list and is
     * replaced by a mutable copy on the first change.
     */
    private com.google.protobuf.Internal.ProtobufList<AdSourceConfig.Config> configs_;
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    @java.lang.Override
    public java.util.List<AdSourceConfig.Config> getConfigsList() {
      // Returns the internal list itself, not a copy; after MAKE_IMMUTABLE has frozen it the list
      // refuses modification, so a built message cannot be changed through it.
      return configs_;
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    public java.util.List<? extends AdSourceConfig.ConfigOrBuilder> 
        getConfigsOrBuilderList() {
      // Same list object as getConfigsList, only typed with the read-only ConfigOrBuilder element
      // type.
      return configs_;
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    @java.lang.Override
    public int getConfigsCount() {
      // Element count; 0 for a new or cleared message.
      return configs_.size();
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    @java.lang.Override
    public AdSourceConfig.Config getConfigs(int index) {
      // Positional lookup; an index outside 0..getConfigsCount()-1 throws
      // IndexOutOfBoundsException under the java.util.List contract.
      return configs_.get(index);
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    public AdSourceConfig.ConfigOrBuilder getConfigsOrBuilder(
        int index) {
      // Same element as getConfigs(index), returned through the read-only interface type.
      return configs_.get(index);
    }
    /**
     * Runs before every structural change to configs_. A list that came from the constructor, from
     * clearConfigs or from a frozen message reports isModifiable() false, so the field is pointed
     * at a fresh mutable copy instead of altering a list other messages may share.
     */
    private void ensureConfigsIsMutable() {
      if (!configs_.isModifiable()) {
        // mutableCopy returns a new list with the same elements; the old list object is left
        // untouched for whoever else holds it.
        configs_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(configs_);
       }
    }

    /**
     * <code>repeated .Config configs = 3;</code>
     */
    private void setConfigs(
        int index, AdSourceConfig.Config value) {
      // Only the direct-value overloads check for null; the Builder overloads rely on build()
      // returning a non-null message.
      if (value == null) {
      throw new NullPointerException();
    }
    // Must run before set, because set on the shared empty list or a frozen list would be refused.
    ensureConfigsIsMutable();
      // Replaces in place; the index must already exist (0..size-1), so set cannot grow the list.
      configs_.set(index, value);
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    private void setConfigs(
        int index, AdSourceConfig.Config.Builder builderForValue) {
      // No null check here: a null builderForValue fails with NullPointerException at the build()
      // call on the next line.
      ensureConfigsIsMutable();
      // build() snapshots the builder's current state, so later edits to builderForValue do not
      // reach the stored element.
      configs_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    private void addConfigs(AdSourceConfig.Config value) {
      // Refusing null keeps writeTo, which calls writeMessage on every element, from ever meeting
      // a null entry.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureConfigsIsMutable();
      // Appends at the end; with two entries already present the new one lands at index 2.
      configs_.add(value);
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    private void addConfigs(
        int index, AdSourceConfig.Config value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureConfigsIsMutable();
      // Inserts before the current element at index, shifting it and later ones up by one; index
      // may equal size to append, and anything above size throws IndexOutOfBoundsException.
      configs_.add(index, value);
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    private void addConfigs(
        AdSourceConfig.Config.Builder builderForValue) {
      ensureConfigsIsMutable();
      // Appends the message built from builderForValue at this moment, after the list has been
      // made mutable on the line above.
      configs_.add(builderForValue.build());
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    private void addConfigs(
        int index, AdSourceConfig.Config.Builder builderForValue) {
      ensureConfigsIsMutable();
      // Builder variant of positional insert, with the same index range 0..size as addConfigs(int,
      // Config).
      configs_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    private void addAllConfigs(
        java.lang.Iterable<? extends AdSourceConfig.Config> values) {
      // Prepares a mutable list once, then the runtime helper appends every element of values in
      // iteration order; an empty iterable leaves the list as it was.
      ensureConfigsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, configs_);
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    private void clearConfigs() {
      // Points the field back at the shared empty list instead of removing elements one by one, so
      // a list shared with another message is never altered.
      configs_ = emptyProtobufList();
    }
    /**
     * <code>repeated .Config configs = 3;</code>
     */
    private void removeConfigs(int index) {
      // Copy first, because remove on a frozen list would be refused.
      ensureConfigsIsMutable();
      // Removes by position and shifts later elements down; with three entries, removing index 0
      // moves the old entries 1 and 2 to indices 0 and 1.
      configs_.remove(index);
    }

    /**
     * Field 4; written with tag 34, that is (4 << 3) | 2.
     */
    public static final int CACHE_TIME_FIELD_NUMBER = 4;
    /**
     * Text setting with no interpretation in this class; when empty it is not written at all.
     */
    private java.lang.String cacheTime_;
    /**
     * <code>string cacheTime = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getCacheTime() {
      // Direct read of field 4 on this instance.
      return cacheTime_;
    }
    /**
     * <code>string cacheTime = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCacheTimeBytes() {
      // Re-encodes the text as UTF-8 on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(cacheTime_);
    }
    /**
     * <code>string cacheTime = 4;</code>
     */
    private void setCacheTime(
        java.lang.String value) {
      // The null guard keeps cacheTime_ non-null for the isEmpty() checks in writeTo,
      // getSerializedSize and VISIT.
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Stored as given; String cannot change, so no defensive copy is needed.
      cacheTime_ = value;
    }
    /**
     * <code>string cacheTime = 4;</code>
     */
    private void clearCacheTime() {
      
      // Resets to the default instance's empty string, which removes field 4 from the encoded
      // output.
      cacheTime_ = getDefaultInstance().getCacheTime();
    }
    /**
     * <code>string cacheTime = 4;</code>
     */
    private void setCacheTimeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is refused before anything is stored.
  checkByteStringIsUtf8(value);
      // Keeps only the decoded String form of the bytes.
      cacheTime_ = value.toStringUtf8();
    }

    /**
     * Field 5; tag (5 << 3) | 2 = 42, handled by case 42 in the parser.
     */
    public static final int CACHE_COUNT_FIELD_NUMBER = 5;
    /**
     * Never null; holds the empty string until set.
     */
    private java.lang.String cacheCount_;
    /**
     * <code>string cacheCount = 5;</code>
     */
    @java.lang.Override
    public java.lang.String getCacheCount() {
      // Direct read of field 5.
      return cacheCount_;
    }
    /**
     * <code>string cacheCount = 5;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCacheCountBytes() {
      // Fresh UTF-8 encoding per call.
      return com.google.protobuf.ByteString.copyFromUtf8(cacheCount_);
    }
    /**
     * <code>string cacheCount = 5;</code>
     */
    private void setCacheCount(
        java.lang.String value) {
      // Null is refused so later isEmpty() calls on cacheCount_ are always valid.
      if (value == null) {
    throw new NullPointerException();
  }
  
      // The empty string is accepted here and simply means nothing is written for field 5.
      cacheCount_ = value;
    }
    /**
     * <code>string cacheCount = 5;</code>
     */
    private void clearCacheCount() {
      
      // Back to the empty default from DEFAULT_INSTANCE.
      cacheCount_ = getDefaultInstance().getCacheCount();
    }
    /**
     * <code>string cacheCount = 5;</code>
     */
    private void setCacheCountBytes(
        com.google.protobuf.ByteString value) {
      // Null bytes are refused before validation.
      if (value == null) {
    throw new NullPointerException();
  }
  // Valid UTF-8 is required, matching the parser's readStringRequireUtf8 for tag 42.
  checkByteStringIsUtf8(value);
      // Decoded text replaces the previous value only after validation succeeded.
      cacheCount_ = value.toStringUtf8();
    }

    /**
     * Field 6, repeated string; every element gets its own tag 50, (6 << 3) | 2, and because 6 is
     * below 16 that tag fits in one byte, which getSerializedSize relies on.
     */
    public static final int IMAGEDOWNLOAD_FIELD_NUMBER = 6;
    /**
     * Ordered list of strings; duplicates and empty strings are kept, and unlike the single string
     * fields an empty element is still written.
     */
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> imagedownload_;
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getImagedownloadList() {
      // Returns the backing list; after freezing, add, set or remove on it is refused.
      return imagedownload_;
    }
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    @java.lang.Override
    public int getImagedownloadCount() {
      // Number of stored elements, 0 when empty.
      return imagedownload_.size();
    }
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    @java.lang.Override
    public java.lang.String getImagedownload(int index) {
      // The index must be in 0..getImagedownloadCount()-1.
      return imagedownload_.get(index);
    }
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getImagedownloadBytes(int index) {
      // Encodes only the selected element; an invalid index throws before any encoding.
      return com.google.protobuf.ByteString.copyFromUtf8(
          imagedownload_.get(index));
    }
    /**
     * Same copy-before-change rule as ensureConfigsIsMutable, applied to the image list.
     */
    private void ensureImagedownloadIsMutable() {
      if (!imagedownload_.isModifiable()) {
        // The field is redirected to a mutable copy; the previous list object is left unchanged.
        imagedownload_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(imagedownload_);
       }
    }

    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    private void setImagedownload(
        int index, java.lang.String value) {
      // Null elements are refused, so writeTo never calls writeString with null.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureImagedownloadIsMutable();
      // Replaces an existing element; it cannot append past the end.
      imagedownload_.set(index, value);
    }
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    private void addImagedownload(
        java.lang.String value) {
      // Null is refused before the list is copied, so a failed call does not replace the list.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureImagedownloadIsMutable();
      // Appends one element; its position is the previous count.
      imagedownload_.add(value);
    }
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    private void addAllImagedownload(
        java.lang.Iterable<java.lang.String> values) {
      // One mutable copy up front, then every string from values is appended in iteration order.
      ensureImagedownloadIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, imagedownload_);
    }
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    private void clearImagedownload() {
      // Replaces the list with the shared empty list in one step.
      imagedownload_ = emptyProtobufList();
    }
    /**
     * <code>repeated string imagedownload = 6;</code>
     */
    private void addImagedownloadBytes(
        com.google.protobuf.ByteString value) {
      // A null ByteString is refused first.
      if (value == null) {
    throw new NullPointerException();
  }
  // The UTF-8 check runs before ensureImagedownloadIsMutable, so invalid input throws without
  // first copying the list.
  checkByteStringIsUtf8(value);
      ensureImagedownloadIsMutable();
      // Stores the decoded String, the same form the parser adds for each tag 50.
      imagedownload_.add(value.toStringUtf8());
    }

    /**
     * Field 7, repeated string; tag (7 << 3) | 2 = 58, still a single byte because 7 is below 16.
     */
    public static final int VIDEODOWNLOAD_FIELD_NUMBER = 7;
    /**
     * Ordered list like imagedownload_; each element, empty or not, is written separately.
     */
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> videodownload_;
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getVideodownloadList() {
      // The backing list itself, frozen once the message is built.
      return videodownload_;
    }
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    @java.lang.Override
    public int getVideodownloadCount() {
      // Number of elements in field 7.
      return videodownload_.size();
    }
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    @java.lang.Override
    public java.lang.String getVideodownload(int index) {
      // Index range 0..getVideodownloadCount()-1.
      return videodownload_.get(index);
    }
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getVideodownloadBytes(int index) {
      // Encodes just the chosen element as UTF-8.
      return com.google.protobuf.ByteString.copyFromUtf8(
          videodownload_.get(index));
    }
    /**
     * Copies videodownload_ before its first change so shared or frozen lists are never altered.
     */
    private void ensureVideodownloadIsMutable() {
      if (!videodownload_.isModifiable()) {
        // The copy keeps every existing element in order.
        videodownload_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(videodownload_);
       }
    }

    /**
     * <code>repeated string videodownload = 7;</code>
     */
    private void setVideodownload(
        int index, java.lang.String value) {
      // Null is refused so every stored element is a real string.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureVideodownloadIsMutable();
      // In-place replacement at an existing index.
      videodownload_.set(index, value);
    }
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    private void addVideodownload(
        java.lang.String value) {
      // Null check happens before the copy is made.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureVideodownloadIsMutable();
      // Appended at the end of the list.
      videodownload_.add(value);
    }
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    private void addAllVideodownload(
        java.lang.Iterable<java.lang.String> values) {
      // A single mutable copy, then the runtime appends each element of values in order.
      ensureVideodownloadIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, videodownload_);
    }
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    private void clearVideodownload() {
      // Resets to the shared empty list; nothing for field 7 is written afterwards.
      videodownload_ = emptyProtobufList();
    }
    /**
     * <code>repeated string videodownload = 7;</code>
     */
    private void addVideodownloadBytes(
        com.google.protobuf.ByteString value) {
      // Null bytes are refused.
      if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 is validated before the list is made mutable.
  checkByteStringIsUtf8(value);
      ensureVideodownloadIsMutable();
      // The decoded text is appended, just as the parser does for tag 58.
      videodownload_.add(value.toStringUtf8());
    }

    /**
     * Field 8; tag (8 << 3) | 2 = 66.
     */
    public static final int UNFILLED_INTERVAL_FIELD_NUMBER = 8;
    /**
     * Text value for field 8, empty until set.
     */
    private java.lang.String unfilledInterval_;
    /**
     * <code>string unfilledInterval = 8;</code>
     */
    @java.lang.Override
    public java.lang.String getUnfilledInterval() {
      // Direct read of field 8.
      return unfilledInterval_;
    }
    /**
     * <code>string unfilledInterval = 8;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUnfilledIntervalBytes() {
      // New UTF-8 encoding on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(unfilledInterval_);
    }
    /**
     * <code>string unfilledInterval = 8;</code>
     */
    private void setUnfilledInterval(
        java.lang.String value) {
      // Keeps unfilledInterval_ non-null for the serialization checks.
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Stored as given; an empty string is treated as unset when writing.
      unfilledInterval_ = value;
    }
    /**
     * <code>string unfilledInterval = 8;</code>
     */
    private void clearUnfilledInterval() {
      
      // Returns field 8 to the empty default.
      unfilledInterval_ = getDefaultInstance().getUnfilledInterval();
    }
    /**
     * <code>string unfilledInterval = 8;</code>
     */
    private void setUnfilledIntervalBytes(
        com.google.protobuf.ByteString value) {
      // Null refused before the UTF-8 check.
      if (value == null) {
    throw new NullPointerException();
  }
  // Refuses invalid UTF-8 and leaves the old value in place.
  checkByteStringIsUtf8(value);
      // Decoded text replaces the previous value.
      unfilledInterval_ = value.toStringUtf8();
    }

    /**
     * Field 9; tag (9 << 3) | 2 = 74.
     */
    public static final int INCENTIVE_VERIFY_URL_FIELD_NUMBER = 9;
    /**
     * Stored as plain text; this class neither parses it nor checks its form.
     */
    private java.lang.String incentiveVerifyUrl_;
    /**
     * <code>string incentiveVerifyUrl = 9;</code>
     */
    @java.lang.Override
    public java.lang.String getIncentiveVerifyUrl() {
      // Direct read of field 9.
      return incentiveVerifyUrl_;
    }
    /**
     * <code>string incentiveVerifyUrl = 9;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIncentiveVerifyUrlBytes() {
      // UTF-8 bytes of field 9, encoded on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(incentiveVerifyUrl_);
    }
    /**
     * <code>string incentiveVerifyUrl = 9;</code>
     */
    private void setIncentiveVerifyUrl(
        java.lang.String value) {
      // Null is refused so writeTo's isEmpty() test is always valid.
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Any non-null text is accepted without format checks.
      incentiveVerifyUrl_ = value;
    }
    /**
     * <code>string incentiveVerifyUrl = 9;</code>
     */
    private void clearIncentiveVerifyUrl() {
      
      // Resets field 9 to the empty default.
      incentiveVerifyUrl_ = getDefaultInstance().getIncentiveVerifyUrl();
    }
    /**
     * <code>string incentiveVerifyUrl = 9;</code>
     */
    private void setIncentiveVerifyUrlBytes(
        com.google.protobuf.ByteString value) {
      // Null bytes are refused.
      if (value == null) {
    throw new NullPointerException();
  }
  // Bytes must be valid UTF-8, as the parser also requires for tag 74.
  checkByteStringIsUtf8(value);
      // Decoded text replaces the previous value.
      incentiveVerifyUrl_ = value.toStringUtf8();
    }

    /**
     * Field 10; tag (10 << 3) | 2 = 82, still one byte.
     */
    public static final int REQ_INTERVAL_FIELD_NUMBER = 10;
    /**
     * Text value for field 10; empty means not written.
     */
    private java.lang.String reqInterval_;
    /**
     * <code>string reqInterval = 10;</code>
     */
    @java.lang.Override
    public java.lang.String getReqInterval() {
      // Direct read of field 10.
      return reqInterval_;
    }
    /**
     * <code>string reqInterval = 10;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getReqIntervalBytes() {
      // Fresh UTF-8 encoding per call.
      return com.google.protobuf.ByteString.copyFromUtf8(reqInterval_);
    }
    /**
     * <code>string reqInterval = 10;</code>
     */
    private void setReqInterval(
        java.lang.String value) {
      // Keeps reqInterval_ non-null.
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Stored without any numeric check; callers parse it themselves if needed.
      reqInterval_ = value;
    }
    /**
     * <code>string reqInterval = 10;</code>
     */
    private void clearReqInterval() {
      
      // Returns field 10 to the empty default.
      reqInterval_ = getDefaultInstance().getReqInterval();
    }
    /**
     * <code>string reqInterval = 10;</code>
     */
    private void setReqIntervalBytes(
        com.google.protobuf.ByteString value) {
      // Null bytes are refused.
      if (value == null) {
    throw new NullPointerException();
  }
  // Validated as UTF-8 before being stored.
  checkByteStringIsUtf8(value);
      // Keeps only the decoded String form.
      reqInterval_ = value.toStringUtf8();
    }

    /**
     * Field 11; tag (11 << 3) | 2 = 90, the last field of this message.
     */
    public static final int BG_REQ_FIELD_NUMBER = 11;
    /**
     * Text value for field 11, empty until set.
     */
    private java.lang.String bgReq_;
    /**
     * <code>string bgReq = 11;</code>
     */
    @java.lang.Override
    public java.lang.String getBgReq() {
      // Direct read of field 11.
      return bgReq_;
    }
    /**
     * <code>string bgReq = 11;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getBgReqBytes() {
      // Re-encoded to UTF-8 each call.
      return com.google.protobuf.ByteString.copyFromUtf8(bgReq_);
    }
    /**
     * <code>string bgReq = 11;</code>
     */
    private void setBgReq(
        java.lang.String value) {
      // Null is refused so bgReq_ is always safe to test with isEmpty().
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Any non-null text is stored as is.
      bgReq_ = value;
    }
    /**
     * <code>string bgReq = 11;</code>
     */
    private void clearBgReq() {
      
      // Back to the empty default taken from DEFAULT_INSTANCE.
      bgReq_ = getDefaultInstance().getBgReq();
    }
    /**
     * <code>string bgReq = 11;</code>
     */
    private void setBgReqBytes(
        com.google.protobuf.ByteString value) {
      // Null bytes are refused before validation.
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is refused, leaving the old value in place.
  checkByteStringIsUtf8(value);
      // The decoded text replaces the previous value.
      bgReq_ = value.toStringUtf8();
    }

    /**
     * Writes fields 1 through 11 in ascending field-number order. Single string fields are written
     * only when non-empty, while repeated fields write one tagged entry per element. The number of
     * bytes written must equal getSerializedSize, which repeats the same conditions, so a change
     * to one must be mirrored in the other.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Skipping empty strings means a message with every string empty and no list entries writes
      // zero bytes.
      if (!defaultsource_.isEmpty()) {
        output.writeString(1, getDefaultsource());
      }
      // Field 2 follows field 1, keeping the output in field-number order.
      if (!defaultpercent_.isEmpty()) {
        output.writeString(2, getDefaultpercent());
      }
      // Each Config is written as tag 26, a varint length and its own encoded fields; the runtime
      // takes that length from the element's getSerializedSize.
      for (int i = 0; i < configs_.size(); i++) {
        output.writeMessage(3, configs_.get(i));
      }
      // Field 4 is written after all Config entries because it has the higher number.
      if (!cacheTime_.isEmpty()) {
        output.writeString(4, getCacheTime());
      }
      // Field 5 with tag 42, only when non-empty.
      if (!cacheCount_.isEmpty()) {
        output.writeString(5, getCacheCount());
      }
      // Every element is written, even an empty string, so the list length survives a round trip.
      for (int i = 0; i < imagedownload_.size(); i++) {
        output.writeString(6, imagedownload_.get(i));
      }
      // Same per-element writing for field 7 with tag 58.
      for (int i = 0; i < videodownload_.size(); i++) {
        output.writeString(7, videodownload_.get(i));
      }
      // Field 8 with tag 66, skipped when empty.
      if (!unfilledInterval_.isEmpty()) {
        output.writeString(8, getUnfilledInterval());
      }
      // Field 9 with tag 74, skipped when empty.
      if (!incentiveVerifyUrl_.isEmpty()) {
        output.writeString(9, getIncentiveVerifyUrl());
      }
      // Field 10 with tag 82, skipped when empty.
      if (!reqInterval_.isEmpty()) {
        output.writeString(10, getReqInterval());
      }
      // Field 11 is last, so a reader meets fields in the same order as their numbers.
      if (!bgReq_.isEmpty()) {
        output.writeString(11, getBgReq());
      }
    }

    /**
     * Computes the exact encoded length by summing tag, length prefix and payload for each field
     * writeTo would emit, under the same conditions, and caches the total.
     */
    public int getSerializedSize() {
      // -1 marks a size not yet computed for this instance; any other value is a cached result.
      int size = memoizedSerializedSize;
      // Returns the total computed by an earlier call without walking the fields again.
      if (size != -1) return size;

      // Start from zero; each block below adds what writeTo would write for one field.
      size = 0;
      // computeStringSize counts the tag, the varint length and the UTF-8 bytes; for defaultsource
      // "abc" that is 1 + 1 + 3 = 5 bytes.
      if (!defaultsource_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getDefaultsource());
      }
      // Same rule for field 2; an empty value adds nothing, matching writeTo.
      if (!defaultpercent_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getDefaultpercent());
      }
      // computeMessageSize adds tag 26, the varint length of the nested Config and that Config's
      // own serialized size, once per element.
      for (int i = 0; i < configs_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, configs_.get(i));
      }
      // Field 4 counted only when non-empty.
      if (!cacheTime_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getCacheTime());
      }
      // Field 5 counted only when non-empty.
      if (!cacheCount_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getCacheCount());
      }
      {
        // Repeated strings are summed in two parts: payload sizes without tags here, then one tag
        // byte per element below.
        int dataSize = 0;
        for (int i = 0; i < imagedownload_.size(); i++) {
          // computeStringSizeNoTag is the varint length plus the UTF-8 bytes, so "ab" gives 1 + 2
          // = 3.
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(imagedownload_.get(i));
        }
        // Adds the tagless payload total for field 6.
        size += dataSize;
        // One tag byte per element because tag 50 fits in one byte: elements "ab" and "cde" give
        // dataSize 3 + 4 = 7, plus 2 tag bytes, so 9. A field number of 16 or more would need two
        // tag bytes here.
        size += 1 * getImagedownloadList().size();
      }
      {
        // Separate running total for field 7, reset to zero.
        int dataSize = 0;
        for (int i = 0; i < videodownload_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(videodownload_.get(i));
        }
        size += dataSize;
        // Same per-element tag accounting for field 7, whose tag 58 is also one byte; an empty
        // list adds 0.
        size += 1 * getVideodownloadList().size();
      }
      // Field 8 counted only when non-empty.
      if (!unfilledInterval_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getUnfilledInterval());
      }
      // Field 9 counted only when non-empty.
      if (!incentiveVerifyUrl_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, getIncentiveVerifyUrl());
      }
      // Field 10 counted only when non-empty.
      if (!reqInterval_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, getReqInterval());
      }
      // Tag 90 for field 11 is still one byte; every field number in this message is below 16, so
      // each tag costs one byte.
      if (!bgReq_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, getBgReq());
      }
      // Stored before returning so later calls, including the length prefix written when this
      // message is nested, reuse it.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole ByteString as one AdSourceConfig; DEFAULT_INSTANCE tells the runtime which
     * type to create, and the work ends in the MERGE_FROM_STREAM branch of dynamicMethod.
     */
    public static AdSourceConfig parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Same as above but with an extension registry; since no extensions are declared, the registry
     * only passes through to nested readMessage calls.
     */
    public static AdSourceConfig parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * byte[] variant; malformed input, such as a string field with invalid UTF-8, ends in
     * InvalidProtocolBufferException.
     */
    public static AdSourceConfig parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * byte[] variant taking a registry, which again only passes through.
     */
    public static AdSourceConfig parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the InputStream to its end as one message; for a stream holding several messages,
     * parseDelimitedFrom is the entry point.
     */
    public static AdSourceConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * InputStream variant with a registry, otherwise the same as the one above.
     */
    public static AdSourceConfig parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream; returns null when the stream is already at its end.
     */
    public static AdSourceConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    /**
     * Delimited read with a registry; same length-prefix handling.
     */
    public static AdSourceConfig parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from a CodedInputStream the caller already holds, reading until it reports its end or
     * limit.
     */
    public static AdSourceConfig parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * CodedInputStream variant with a registry.
     */
    public static AdSourceConfig parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder from the frozen default instance; copyOnWrite gives it a private copy
     * before the first change, so the default is never altered.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Seeds a builder with the default and merges prototype into it; non-empty strings of
     * prototype replace the empty defaults and its list elements are added, so the builder starts
     * as a copy of prototype.
     */
    public static Builder newBuilder(AdSourceConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code AdSourceConfig}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AdSourceConfig, Builder> implements
        // @@protoc_insertion_point(builder_implements:AdSourceConfig)
        AdSourceConfigOrBuilder {
      // Construct using com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass.AdSourceConfig.newBuilder()
      private Builder() {
        // The builder begins pointing at DEFAULT_INSTANCE itself; because that instance is frozen,
        // every mutator below calls copyOnWrite before changing anything.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string defaultsource = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getDefaultsource() {
        // Reads from the builder's current instance, so it reflects changes made so far without
        // building.
        return instance.getDefaultsource();
      }
      /**
       * <code>string defaultsource = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDefaultsourceBytes() {
        // Delegates to the instance, which encodes a fresh ByteString.
        return instance.getDefaultsourceBytes();
      }
      /**
       * <code>string defaultsource = 1;</code>
       */
      public Builder setDefaultsource(
          java.lang.String value) {
        // copyOnWrite must come first: if the current instance is the default or has already been
        // returned by build(), it is replaced by a copy so no built message sees this change.
        copyOnWrite();
        // The private setter performs the null check; a null value throws after the copy has been
        // made, leaving the copy with its previous contents.
        instance.setDefaultsource(value);
        // Returns this so calls can be chained.
        return this;
      }
      /**
       * <code>string defaultsource = 1;</code>
       */
      public Builder clearDefaultsource() {
        // Copy before clearing, for the same reason as in the setters.
        copyOnWrite();
        // Resets field 1 to the empty string on the builder's own copy.
        instance.clearDefaultsource();
        return this;
      }
      /**
       * <code>string defaultsource = 1;</code>
       */
      public Builder setDefaultsourceBytes(
          com.google.protobuf.ByteString value) {
        // The copy is made before the UTF-8 check runs in the instance method.
        copyOnWrite();
        // Null or invalid UTF-8 throws here, after copyOnWrite.
        instance.setDefaultsourceBytes(value);
        return this;
      }

      /**
       * <code>string defaultpercent = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getDefaultpercent() {
        // Current value of field 2 as seen by this builder.
        return instance.getDefaultpercent();
      }
      /**
       * <code>string defaultpercent = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDefaultpercentBytes() {
        // UTF-8 bytes of field 2 from the builder's instance.
        return instance.getDefaultpercentBytes();
      }
      /**
       * <code>string defaultpercent = 2;</code>
       */
      public Builder setDefaultpercent(
          java.lang.String value) {
        // Detach from any shared instance before writing field 2.
        copyOnWrite();
        // Null throws NullPointerException from the instance setter.
        instance.setDefaultpercent(value);
        return this;
      }
      /**
       * <code>string defaultpercent = 2;</code>
       */
      public Builder clearDefaultpercent() {
        // Copy first, then reset field 2 to empty.
        copyOnWrite();
        instance.clearDefaultpercent();
        return this;
      }
      /**
       * <code>string defaultpercent = 2;</code>
       */
      public Builder setDefaultpercentBytes(
          com.google.protobuf.ByteString value) {
        // Copy first so a shared instance is never changed.
        copyOnWrite();
        instance.setDefaultpercentBytes(value);
        return this;
      }

      /**
       * <code>repeated .Config configs = 3;</code>
       */
      @java.lang.Override
      public java.util.List<AdSourceConfig.Config> getConfigsList() {
        // Wraps the list so callers cannot add or remove entries behind copyOnWrite; changes must
        // go through the Builder methods.
        return java.util.Collections.unmodifiableList(
            instance.getConfigsList());
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      @java.lang.Override
      public int getConfigsCount() {
        // Count read straight from the instance, no copy needed for reads.
        return instance.getConfigsCount();
      }/**
       * <code>repeated .Config configs = 3;</code>
       */
      @java.lang.Override
      public AdSourceConfig.Config getConfigs(int index) {
        // Index must be in 0..getConfigsCount()-1.
        return instance.getConfigs(index);
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      public Builder setConfigs(
          int index, AdSourceConfig.Config value) {
        // Detach before replacing an element so earlier built messages keep their lists.
        copyOnWrite();
        instance.setConfigs(index, value);
        return this;
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      public Builder setConfigs(
          int index, AdSourceConfig.Config.Builder builderForValue) {
        // Copy first; the instance method then builds the message from builderForValue.
        copyOnWrite();
        // The element stored is what builderForValue holds at this call.
        instance.setConfigs(index,
            builderForValue);
        return this;
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      public Builder addConfigs(AdSourceConfig.Config value) {
        // Copy, then append with a null check in the instance method.
        copyOnWrite();
        instance.addConfigs(value);
        return this;
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      public Builder addConfigs(
          int index, AdSourceConfig.Config value) {
        // Copy, then insert at index with range 0..size.
        copyOnWrite();
        instance.addConfigs(index, value);
        return this;
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      public Builder addConfigs(
          AdSourceConfig.Config.Builder builderForValue) {
        // Copy, then append the message built from builderForValue.
        copyOnWrite();
        instance.addConfigs(builderForValue);
        return this;
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      public Builder addConfigs(
          int index, AdSourceConfig.Config.Builder builderForValue) {
        // Copy, then insert the built message at index.
        copyOnWrite();
        instance.addConfigs(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      public Builder addAllConfigs(
          java.lang.Iterable<? extends AdSourceConfig.Config> values) {
        // Copy, then append every element of values in iteration order.
        copyOnWrite();
        instance.addAllConfigs(values);
        return this;
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      public Builder clearConfigs() {
        // Copy, then swap in the shared empty list.
        copyOnWrite();
        instance.clearConfigs();
        return this;
      }
      /**
       * <code>repeated .Config configs = 3;</code>
       */
      public Builder removeConfigs(int index) {
        // Copy, then remove by position, shifting later entries down.
        copyOnWrite();
        instance.removeConfigs(index);
        return this;
      }

      /**
       * <code>string cacheTime = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getCacheTime() {
        // Builder view of field 4.
        return instance.getCacheTime();
      }
      /**
       * <code>string cacheTime = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCacheTimeBytes() {
        // UTF-8 bytes of field 4 from the current instance.
        return instance.getCacheTimeBytes();
      }
      /**
       * <code>string cacheTime = 4;</code>
       */
      public Builder setCacheTime(
          java.lang.String value) {
        // Detach, then set field 4; null throws.
        copyOnWrite();
        instance.setCacheTime(value);
        return this;
      }
      /**
       * <code>string cacheTime = 4;</code>
       */
      public Builder clearCacheTime() {
        // Detach, then reset field 4 to empty.
        copyOnWrite();
        instance.clearCacheTime();
        return this;
      }
      /**
       * <code>string cacheTime = 4;</code>
       */
      public Builder setCacheTimeBytes(
          com.google.protobuf.ByteString value) {
        // Detach, then set field 4 from validated UTF-8 bytes.
        copyOnWrite();
        instance.setCacheTimeBytes(value);
        return this;
      }

      /**
       * <code>string cacheCount = 5;</code>
       */
      @java.lang.Override
      public java.lang.String getCacheCount() {
        // Builder view of field 5.
        return instance.getCacheCount();
      }
      /**
       * <code>string cacheCount = 5;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCacheCountBytes() {
        // UTF-8 bytes of field 5.
        return instance.getCacheCountBytes();
      }
      /**
       * <code>string cacheCount = 5;</code>
       */
      public Builder setCacheCount(
          java.lang.String value) {
        // Detach, then set field 5.
        copyOnWrite();
        instance.setCacheCount(value);
        return this;
      }
      /**
       * <code>string cacheCount = 5;</code>
       */
      public Builder clearCacheCount() {
        // Detach, then clear field 5.
        copyOnWrite();
        instance.clearCacheCount();
        return this;
      }
      /**
       * <code>string cacheCount = 5;</code>
       */
      public Builder setCacheCountBytes(
          com.google.protobuf.ByteString value) {
        // Detach, then set field 5 from bytes after UTF-8 validation.
        copyOnWrite();
        instance.setCacheCountBytes(value);
        return this;
      }

      /**
       * <code>repeated string imagedownload = 6;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getImagedownloadList() {
        // Read-only wrapper over the image list; modify it through the add, set and clear methods
        // instead.
        return java.util.Collections.unmodifiableList(
            instance.getImagedownloadList());
      }
      /**
       * <code>repeated string imagedownload = 6;</code>
       */
      @java.lang.Override
      public int getImagedownloadCount() {
        // Element count of field 6.
        return instance.getImagedownloadCount();
      }
      /**
       * <code>repeated string imagedownload = 6;</code>
       */
      @java.lang.Override
      public java.lang.String getImagedownload(int index) {
        // Element at index from field 6.
        return instance.getImagedownload(index);
      }
      /**
       * <code>repeated string imagedownload = 6;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getImagedownloadBytes(int index) {
        // UTF-8 bytes of one element of field 6.
        return instance.getImagedownloadBytes(index);
      }
      /**
       * <code>repeated string imagedownload = 6;</code>
       */
      public Builder setImagedownload(
          int index, java.lang.String value) {
        // Detach, then replace the element at an existing index.
        copyOnWrite();
        instance.setImagedownload(index, value);
        return this;
      }
      /**
       * <code>repeated string imagedownload = 6;</code>
       */
      public Builder addImagedownload(
          java.lang.String value) {
        // Detach, then append; null throws.
        copyOnWrite();
        instance.addImagedownload(value);
        return this;
      }
      /**
       * <code>repeated string imagedownload = 6;</code>
       */
      public Builder addAllImagedownload(
          java.lang.Iterable<java.lang.String> values) {
        // Detach, then append all values in order.
        copyOnWrite();
        instance.addAllImagedownload(values);
        return this;
      }
      /**
       * <code>repeated string imagedownload = 6;</code>
       */
      public Builder clearImagedownload() {
        // Detach, then empty the list.
        copyOnWrite();
        instance.clearImagedownload();
        return this;
      }
      /**
       * <code>repeated string imagedownload = 6;</code>
       */
      public Builder addImagedownloadBytes(
          com.google.protobuf.ByteString value) {
        // Detach, then append a validated UTF-8 element.
        copyOnWrite();
        instance.addImagedownloadBytes(value);
        return this;
      }

      /**
       * <code>repeated string videodownload = 7;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getVideodownloadList() {
        // Read-only wrapper over the video list.
        return java.util.Collections.unmodifiableList(
            instance.getVideodownloadList());
      }
      /**
       * <code>repeated string videodownload = 7;</code>
       */
      @java.lang.Override
      public int getVideodownloadCount() {
        // Element count of field 7.
        return instance.getVideodownloadCount();
      }
      /**
       * <code>repeated string videodownload = 7;</code>
       */
      @java.lang.Override
      public java.lang.String getVideodownload(int index) {
        // Element at index from field 7.
        return instance.getVideodownload(index);
      }
      /**
       * <code>repeated string videodownload = 7;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getVideodownloadBytes(int index) {
        // UTF-8 bytes of one element of field 7.
        return instance.getVideodownloadBytes(index);
      }
      /**
       * <code>repeated string videodownload = 7;</code>
       */
      public Builder setVideodownload(
          int index, java.lang.String value) {
        // Detach, then replace at an existing index.
        copyOnWrite();
        instance.setVideodownload(index, value);
        return this;
      }
      /**
       * <code>repeated string videodownload = 7;</code>
       */
      public Builder addVideodownload(
          java.lang.String value) {
        // Detach, then append one element.
        copyOnWrite();
        instance.addVideodownload(value);
        return this;
      }
      /**
       * <code>repeated string videodownload = 7;</code>
       */
      public Builder addAllVideodownload(
          java.lang.Iterable<java.lang.String> values) {
        // Detach, then append all values.
        copyOnWrite();
        instance.addAllVideodownload(values);
        return this;
      }
      /**
       * <code>repeated string videodownload = 7;</code>
       */
      public Builder clearVideodownload() {
        // Detach, then empty field 7.
        copyOnWrite();
        instance.clearVideodownload();
        return this;
      }
      /**
       * <code>repeated string videodownload = 7;</code>
       */
      public Builder addVideodownloadBytes(
          com.google.protobuf.ByteString value) {
        // Detach, then append decoded bytes after validation.
        copyOnWrite();
        instance.addVideodownloadBytes(value);
        return this;
      }

      /**
       * <code>string unfilledInterval = 8;</code>
       */
      @java.lang.Override
      public java.lang.String getUnfilledInterval() {
        // Builder view of field 8.
        return instance.getUnfilledInterval();
      }
      /**
       * <code>string unfilledInterval = 8;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUnfilledIntervalBytes() {
        // UTF-8 bytes of field 8.
        return instance.getUnfilledIntervalBytes();
      }
      /**
       * <code>string unfilledInterval = 8;</code>
       */
      public Builder setUnfilledInterval(
          java.lang.String value) {
        // Detach, then set field 8.
        copyOnWrite();
        instance.setUnfilledInterval(value);
        return this;
      }
      /**
       * <code>string unfilledInterval = 8;</code>
       */
      public Builder clearUnfilledInterval() {
        // Detach, then clear field 8.
        copyOnWrite();
        instance.clearUnfilledInterval();
        return this;
      }
      /**
       * <code>string unfilledInterval = 8;</code>
       */
      public Builder setUnfilledIntervalBytes(
          com.google.protobuf.ByteString value) {
        // Detach, then set field 8 from validated bytes.
        copyOnWrite();
        instance.setUnfilledIntervalBytes(value);
        return this;
      }

      /**
       * <code>string incentiveVerifyUrl = 9;</code>
       */
      @java.lang.Override
      public java.lang.String getIncentiveVerifyUrl() {
        // Builder view of field 9.
        return instance.getIncentiveVerifyUrl();
      }
      /**
       * <code>string incentiveVerifyUrl = 9;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIncentiveVerifyUrlBytes() {
        // UTF-8 bytes of field 9.
        return instance.getIncentiveVerifyUrlBytes();
      }
      /**
       * <code>string incentiveVerifyUrl = 9;</code>
       */
      public Builder setIncentiveVerifyUrl(
          java.lang.String value) {
        // Detach, then set field 9; no format check is applied to the text.
        copyOnWrite();
        instance.setIncentiveVerifyUrl(value);
        return this;
      }
      /**
       * <code>string incentiveVerifyUrl = 9;</code>
       */
      public Builder clearIncentiveVerifyUrl() {
        // Detach, then clear field 9.
        copyOnWrite();
        instance.clearIncentiveVerifyUrl();
        return this;
      }
      /**
       * <code>string incentiveVerifyUrl = 9;</code>
       */
      public Builder setIncentiveVerifyUrlBytes(
          com.google.protobuf.ByteString value) {
        // Detach, then set field 9 from validated bytes.
        copyOnWrite();
        instance.setIncentiveVerifyUrlBytes(value);
        return this;
      }

      /**
       * <code>string reqInterval = 10;</code>
       */
      @java.lang.Override
      public java.lang.String getReqInterval() {
        // Builder view of field 10.
        return instance.getReqInterval();
      }
      /**
       * <code>string reqInterval = 10;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getReqIntervalBytes() {
        // UTF-8 bytes of field 10.
        return instance.getReqIntervalBytes();
      }
      /**
       * <code>string reqInterval = 10;</code>
       */
      public Builder setReqInterval(
          java.lang.String value) {
        // Detach, then set field 10.
        copyOnWrite();
        instance.setReqInterval(value);
        return this;
      }
      /**
       * <code>string reqInterval = 10;</code>
       */
      public Builder clearReqInterval() {
        // Detach, then clear field 10.
        copyOnWrite();
        instance.clearReqInterval();
        return this;
      }
      /**
       * <code>string reqInterval = 10;</code>
       */
      public Builder setReqIntervalBytes(
          com.google.protobuf.ByteString value) {
        // Detach, then set field 10 from validated bytes.
        copyOnWrite();
        instance.setReqIntervalBytes(value);
        return this;
      }

      /**
       * <code>string bgReq = 11;</code>
       */
      @java.lang.Override
      public java.lang.String getBgReq() {
        // Builder view of field 11.
        return instance.getBgReq();
      }
      /**
       * <code>string bgReq = 11;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getBgReqBytes() {
        // UTF-8 bytes of field 11.
        return instance.getBgReqBytes();
      }
      /**
       * <code>string bgReq = 11;</code>
       */
      public Builder setBgReq(
          java.lang.String value) {
        // Detach, then set field 11.
        copyOnWrite();
        instance.setBgReq(value);
        return this;
      }
      /**
       * <code>string bgReq = 11;</code>
       */
      public Builder clearBgReq() {
        // Detach, then clear field 11.
        copyOnWrite();
        instance.clearBgReq();
        return this;
      }
      /**
       * <code>string bgReq = 11;</code>
       */
      public Builder setBgReqBytes(
          com.google.protobuf.ByteString value) {
        // Detach, then set field 11 from validated bytes.
        copyOnWrite();
        instance.setBgReqBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:AdSourceConfig)
    }
    /**
     * Single entry point the runtime uses for type-specific work; method selects the step, and
     * arg0 and arg1 carry its inputs, such as a visitor and another message for VISIT or a stream
     * and registry for MERGE_FROM_STREAM.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh mutable message with empty fields, the target whenever the runtime needs a new
          // writable instance.
          return new AdSourceConfig();
        }
        case IS_INITIALIZED: {
          // Returns a non-null result without examining any field, so every instance counts as
          // initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the three lists so later add, set or remove on them is refused; the string
          // fields need no step because Java strings cannot change.
          imagedownload_.makeImmutable();
          videodownload_.makeImmutable();
          configs_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // A new Builder that starts at DEFAULT_INSTANCE, like the private constructor.
          return new Builder();
        }
        case VISIT: {
          // The visitor decides how each pair of values combines; with the merge visitor, a
          // non-empty string from other replaces the current one and an empty one keeps it.
          Visitor visitor = (Visitor) arg0;
          AdSourceConfig other = (AdSourceConfig) arg1;
          // Non-emptiness stands in for presence because these strings have no has-flag; an empty
          // string in other therefore never overwrites a value here during a merge.
          defaultsource_ = visitor.visitString(!defaultsource_.isEmpty(), defaultsource_,
              !other.defaultsource_.isEmpty(), other.defaultsource_);
          defaultpercent_ = visitor.visitString(!defaultpercent_.isEmpty(), defaultpercent_,
              !other.defaultpercent_.isEmpty(), other.defaultpercent_);
          cacheTime_ = visitor.visitString(!cacheTime_.isEmpty(), cacheTime_,
              !other.cacheTime_.isEmpty(), other.cacheTime_);
          cacheCount_ = visitor.visitString(!cacheCount_.isEmpty(), cacheCount_,
              !other.cacheCount_.isEmpty(), other.cacheCount_);
          // Lists are combined by the visitor; during a merge the elements of other follow the
          // current ones, so [a] merged with [b, c] gives [a, b, c].
          imagedownload_= visitor.visitList(imagedownload_, other.imagedownload_);
          videodownload_= visitor.visitList(videodownload_, other.videodownload_);
          unfilledInterval_ = visitor.visitString(!unfilledInterval_.isEmpty(), unfilledInterval_,
              !other.unfilledInterval_.isEmpty(), other.unfilledInterval_);
          incentiveVerifyUrl_ = visitor.visitString(!incentiveVerifyUrl_.isEmpty(), incentiveVerifyUrl_,
              !other.incentiveVerifyUrl_.isEmpty(), other.incentiveVerifyUrl_);
          reqInterval_ = visitor.visitString(!reqInterval_.isEmpty(), reqInterval_,
              !other.reqInterval_.isEmpty(), other.reqInterval_);
          bgReq_ = visitor.visitString(!bgReq_.isEmpty(), bgReq_,
              !other.bgReq_.isEmpty(), other.bgReq_);
          // configs_ is visited last although it is field 3; order does not matter here because
          // each field is combined on its own.
          configs_= visitor.visitList(configs_, other.configs_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          // Returns this message, now holding the combined values.
          return this;
        }
        case MERGE_FROM_STREAM: {
          // arg0 is the input stream and arg1 the registry handed to nested readMessage calls.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            // Reads one tag at a time until the input ends or skipField reports an end-group tag.
            while (!done) {
              // A tag is (field number << 3) | wire type; every known field here uses wire type 2,
              // length-delimited.
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 at the end of input or of the current length limit, which ends
                // this message.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are skipped and their data discarded; skipField returns false
                  // only for an end-group tag, which also ends the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // readStringRequireUtf8 fails on invalid UTF-8, so parsed strings meet the same
                  // rule as setDefaultsourceBytes.
                  java.lang.String s = input.readStringRequireUtf8();

                  // A later occurrence of field 1 overwrites an earlier one, so the last value in
                  // the input wins.
                  defaultsource_ = s;
                  break;
                }
                case 18: {
                  java.lang.String s = input.readStringRequireUtf8();

                  // Field 2 follows the same last-value-wins rule.
                  defaultpercent_ = s;
                  break;
                }
                case 26: {
                  // The first Config element meets the shared empty list, so a mutable copy is
                  // made before adding.
                  if (!configs_.isModifiable()) {
                    configs_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(configs_);
                   }
                  // readMessage reads a length prefix and parses that many bytes through Config's
                  // parser; each tag 26 appends, keeping input order.
                  configs_.add(
                      input.readMessage(AdSourceConfig.Config.parser(), extensionRegistry));
                  break;
                }
                case 34: {
                  java.lang.String s = input.readStringRequireUtf8();

                  // Tag 34 is field 4; last value wins.
                  cacheTime_ = s;
                  break;
                }
                case 42: {
                  java.lang.String s = input.readStringRequireUtf8();

                  // Tag 42 is field 5; last value wins.
                  cacheCount_ = s;
                  break;
                }
                case 50: {
                  // Each tag 50 adds one element, and the string is read before the list is
                  // copied, so a read failure leaves the list as it was.
                  java.lang.String s = input.readStringRequireUtf8();
                  if (!imagedownload_.isModifiable()) {
                    imagedownload_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(imagedownload_);
                  }
                  // Appends in input order; duplicates are kept.
                  imagedownload_.add(s);
                  break;
                }
                case 58: {
                  // Tag 58 is field 7, handled like field 6.
                  java.lang.String s = input.readStringRequireUtf8();
                  if (!videodownload_.isModifiable()) {
                    videodownload_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(videodownload_);
                  }
                  // Appended in input order.
                  videodownload_.add(s);
                  break;
                }
                case 66: {
                  java.lang.String s = input.readStringRequireUtf8();

                  // Tag 66 is field 8.
                  unfilledInterval_ = s;
                  break;
                }
                case 74: {
                  java.lang.String s = input.readStringRequireUtf8();

                  // Tag 74 is field 9.
                  incentiveVerifyUrl_ = s;
                  break;
                }
                case 82: {
                  java.lang.String s = input.readStringRequireUtf8();

                  // Tag 82 is field 10.
                  reqInterval_ = s;
                  break;
                }
                case 90: {
                  java.lang.String s = input.readStringRequireUtf8();

                  // Tag 90 is field 11, the highest tag this message knows.
                  bgReq_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches this partly filled message to the exception and rethrows it unchecked,
            // since dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other IO failures become an InvalidProtocolBufferException with the same message and
            // the partial result before the same unchecked wrap.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // After a normal parse, control falls through from MERGE_FROM_STREAM into this case, as
        // the fallthrough suppression allows, and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the unsynchronized test avoids the lock once PARSER exists,
          // and the second test inside the lock stops two threads from each creating one.
          if (PARSER == null) {    synchronized (AdSourceConfig.class) {
              if (PARSER == null) {
                // The parser creates new messages from DEFAULT_INSTANCE, which leads back to
                // NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM above.
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          // Every caller after the first receives the same parser object.
          return PARSER;
        }
        default: {
          // Any step not listed is not supported for this type.
          throw new UnsupportedOperationException();
        }
      }
    }


    // @@protoc_insertion_point(class_scope:AdSourceConfig)
    private static final AdSourceConfig DEFAULT_INSTANCE;
    static {
      // Created once when the class loads; newBuilder, the parse methods and the clear methods all
      // refer to it.
      DEFAULT_INSTANCE = new AdSourceConfig();
      // Frozen so the shared instance can be handed out freely; its lists refuse changes and
      // builders must copy before writing.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static AdSourceConfig getDefaultInstance() {
      // Same object on every call; its strings are empty and its lists have no entries.
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by GET_PARSER; volatile so the double-checked locking there publishes a fully
     * built parser.
     */
    private static volatile com.google.protobuf.Parser<AdSourceConfig> PARSER;

    public static com.google.protobuf.Parser<AdSourceConfig> parser() {
      // getParserForType goes through the GET_PARSER branch, so the parser is built on first use.
      return DEFAULT_INSTANCE.getParserForType();
    }



    /**
     * Read view of one Config entry, shared by Config and Config.Builder; it covers fields 1 to 30
     * plus 99 and 100.
     */
    public interface ConfigOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      /**
       * <code>string adspaceid = 1;</code>
       */
      java.lang.String getAdspaceid();
      /**
       * <code>string adspaceid = 1;</code>
       */
      com.google.protobuf.ByteString
          getAdspaceidBytes();

      /**
       * <code>string source = 2;</code>
       */
      java.lang.String getSource();
      /**
       * <code>string source = 2;</code>
       */
      com.google.protobuf.ByteString
          getSourceBytes();

      /**
       * <code>string percent = 3;</code>
       */
      java.lang.String getPercent();
      /**
       * <code>string percent = 3;</code>
       */
      com.google.protobuf.ByteString
          getPercentBytes();

      /**
       * <code>repeated string fbids = 4;</code>
       */
      java.util.List<java.lang.String>
          getFbidsList();
      /**
       * <code>repeated string fbids = 4;</code>
       */
      int getFbidsCount();
      /**
       * <code>repeated string fbids = 4;</code>
       */
      java.lang.String getFbids(int index);
      /**
       * <code>repeated string fbids = 4;</code>
       */
      com.google.protobuf.ByteString
          getFbidsBytes(int index);

      /**
       * <code>string fbadtype = 5;</code>
       */
      java.lang.String getFbadtype();
      /**
       * <code>string fbadtype = 5;</code>
       */
      com.google.protobuf.ByteString
          getFbadtypeBytes();

      /**
       * <code>repeated string gids = 6;</code>
       */
      java.util.List<java.lang.String>
          getGidsList();
      /**
       * <code>repeated string gids = 6;</code>
       */
      int getGidsCount();
      /**
       * <code>repeated string gids = 6;</code>
       */
      java.lang.String getGids(int index);
      /**
       * <code>repeated string gids = 6;</code>
       */
      com.google.protobuf.ByteString
          getGidsBytes(int index);

      /**
       * <code>string gadtype = 7;</code>
       */
      java.lang.String getGadtype();
      /**
       * <code>string gadtype = 7;</code>
       */
      com.google.protobuf.ByteString
          getGadtypeBytes();

      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      java.util.List<Config.Platform> 
          getPlatformsList();
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      Config.Platform getPlatforms(int index);
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      int getPlatformsCount();

      /**
       * <code>string cacheTime = 8;</code>
       */
      java.lang.String getCacheTime();
      /**
       * <code>string cacheTime = 8;</code>
       */
      com.google.protobuf.ByteString
          getCacheTimeBytes();

      /**
       * <code>string cacheCount = 9;</code>
       */
      java.lang.String getCacheCount();
      /**
       * <code>string cacheCount = 9;</code>
       */
      com.google.protobuf.ByteString
          getCacheCountBytes();

      /**
       * <code>string frequencyDay = 10;</code>
       */
      java.lang.String getFrequencyDay();
      /**
       * <code>string frequencyDay = 10;</code>
       */
      com.google.protobuf.ByteString
          getFrequencyDayBytes();

      /**
       * <code>string intervalSec = 11;</code>
       */
      java.lang.String getIntervalSec();
      /**
       * <code>string intervalSec = 11;</code>
       */
      com.google.protobuf.ByteString
          getIntervalSecBytes();

      /**
       * <code>string ncrt = 12;</code>
       */
      java.lang.String getNcrt();
      /**
       * <code>string ncrt = 12;</code>
       */
      com.google.protobuf.ByteString
          getNcrtBytes();

      /**
       * <code>string pre = 13;</code>
       */
      java.lang.String getPre();
      /**
       * <code>string pre = 13;</code>
       */
      com.google.protobuf.ByteString
          getPreBytes();

      /**
       * <code>string rt = 14;</code>
       */
      java.lang.String getRt();
      /**
       * <code>string rt = 14;</code>
       */
      com.google.protobuf.ByteString
          getRtBytes();

      /**
       * <code>string splash_gclknotice = 15;</code>
       */
      java.lang.String getSplashGclknotice();
      /**
       * <code>string splash_gclknotice = 15;</code>
       */
      com.google.protobuf.ByteString
          getSplashGclknoticeBytes();

      /**
       * <code>string time_load = 16;</code>
       */
      java.lang.String getTimeLoad();
      /**
       * <code>string time_load = 16;</code>
       */
      com.google.protobuf.ByteString
          getTimeLoadBytes();

      /**
       * <code>string enableClose = 17;</code>
       */
      java.lang.String getEnableClose();
      /**
       * <code>string enableClose = 17;</code>
       */
      com.google.protobuf.ByteString
          getEnableCloseBytes();

      /**
       * <code>string time_show = 18;</code>
       */
      java.lang.String getTimeShow();
      /**
       * <code>string time_show = 18;</code>
       */
      com.google.protobuf.ByteString
          getTimeShowBytes();

      /**
       * <code>string btnColor = 19;</code>
       */
      java.lang.String getBtnColor();
      /**
       * <code>string btnColor = 19;</code>
       */
      com.google.protobuf.ByteString
          getBtnColorBytes();

      /**
       * <code>string btnFlash = 20;</code>
       */
      java.lang.String getBtnFlash();
      /**
       * <code>string btnFlash = 20;</code>
       */
      com.google.protobuf.ByteString
          getBtnFlashBytes();

      /**
       * <code>string sdkDebug = 21;</code>
       */
      java.lang.String getSdkDebug();
      /**
       * <code>string sdkDebug = 21;</code>
       */
      com.google.protobuf.ByteString
          getSdkDebugBytes();

      /**
       * <code>string loadTimeout = 22;</code>
       */
      java.lang.String getLoadTimeout();
      /**
       * <code>string loadTimeout = 22;</code>
       */
      com.google.protobuf.ByteString
          getLoadTimeoutBytes();

      /**
       * <code>string experimentSwitch = 23;</code>
       */
      java.lang.String getExperimentSwitch();
      /**
       * <code>string experimentSwitch = 23;</code>
       */
      com.google.protobuf.ByteString
          getExperimentSwitchBytes();

      /**
       * <code>string reqStrategyInterval = 24;</code>
       */
      java.lang.String getReqStrategyInterval();
      /**
       * <code>string reqStrategyInterval = 24;</code>
       */
      com.google.protobuf.ByteString
          getReqStrategyIntervalBytes();

      /**
       * <code>string only_ctx_click = 25;</code>
       */
      java.lang.String getOnlyCtxClick();
      /**
       * <code>string only_ctx_click = 25;</code>
       */
      com.google.protobuf.ByteString
          getOnlyCtxClickBytes();

      /**
       * <code>string cache_strategy = 26;</code>
       */
      java.lang.String getCacheStrategy();
      /**
       * <code>string cache_strategy = 26;</code>
       */
      com.google.protobuf.ByteString
          getCacheStrategyBytes();

      /**
       * <code>string skip_time = 27;</code>
       */
      java.lang.String getSkipTime();
      /**
       * <code>string skip_time = 27;</code>
       */
      com.google.protobuf.ByteString
          getSkipTimeBytes();

      /**
       * <code>string show_countdown = 28;</code>
       */
      java.lang.String getShowCountdown();
      /**
       * <code>string show_countdown = 28;</code>
       */
      com.google.protobuf.ByteString
          getShowCountdownBytes();

      /**
       * <code>string show_close = 29;</code>
       */
      java.lang.String getShowClose();
      /**
       * <code>string show_close = 29;</code>
       */
      com.google.protobuf.ByteString
          getShowCloseBytes();

      /**
       * <code>string is_preload = 99;</code>
       */
      java.lang.String getIsPreload();
      /**
       * <code>string is_preload = 99;</code>
       */
      com.google.protobuf.ByteString
          getIsPreloadBytes();

      /**
       * <code>string modify_time = 100;</code>
       */
      java.lang.String getModifyTime();
      /**
       * <code>string modify_time = 100;</code>
       */
      com.google.protobuf.ByteString
          getModifyTimeBytes();
    }

    /**
     * One entry of AdSourceConfig.configs_; it follows the same Builder, copy-on-write and
     * dynamicMethod pattern as the outer message, with its own DEFAULT_INSTANCE and PARSER.
     */
    public  static final  class Config extends
        com.google.protobuf.GeneratedMessageLite<
            Config, Config.Builder> implements
        // @@protoc_insertion_point(message_implements:Config)
        ConfigOrBuilder {
      /**
       * Every string field starts empty and the three lists start as the shared empty list,
       * matching what DEFAULT_INSTANCE exposes.
       */
      private Config() {
        adspaceid_ = "";
        source_ = "";
        percent_ = "";
        fbids_ = emptyProtobufList();
        fbadtype_ = "";
        gids_ = emptyProtobufList();
        gadtype_ = "";
        // platforms_ holds Platform messages; like the string lists it must be copied before its
        // first change.
        platforms_ = emptyProtobufList();
        cacheTime_ = "";
        cacheCount_ = "";
        frequencyDay_ = "";
        intervalSec_ = "";
        ncrt_ = "";
        pre_ = "";
        rt_ = "";
        splashGclknotice_ = "";
        timeLoad_ = "";
        enableClose_ = "";
        timeShow_ = "";
        btnColor_ = "";
        btnFlash_ = "";
        sdkDebug_ = "";
        loadTimeout_ = "";
        experimentSwitch_ = "";
        reqStrategyInterval_ = "";
        onlyCtxClick_ = "";
        cacheStrategy_ = "";
        skipTime_ = "";
        showCountdown_ = "";
        showClose_ = "";
        isPreload_ = "";
        // With every string empty and every list empty, a new Config encodes to zero bytes.
        modifyTime_ = "";
      }
      private int bitField0_;
      /**
       * Read view of a Platform: two string fields, each with a String getter and a UTF-8
       * ByteString getter.
       */
      public interface PlatformOrBuilder extends
          // @@protoc_insertion_point(interface_extends:Config.Platform)
          com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string source = 1;</code>
         */
        java.lang.String getSource();
        /**
         * <code>string source = 1;</code>
         */
        com.google.protobuf.ByteString
            getSourceBytes();

        /**
         * <code>string adtype = 2;</code>
         */
        java.lang.String getAdtype();
        /**
         * <code>string adtype = 2;</code>
         */
        com.google.protobuf.ByteString
            getAdtypeBytes();
      }
      /**
       * Protobuf type {@code Config.Platform}
       */
      public  static final  class Platform extends
          com.google.protobuf.GeneratedMessageLite<
              Platform, Platform.Builder> implements
          // @@protoc_insertion_point(message_implements:Config.Platform)
          PlatformOrBuilder {
        /**
         * Both fields start empty, so a new Platform encodes to zero bytes.
         */
        private Platform() {
          source_ = "";
          adtype_ = "";
        }
        /**
         * Field 1 inside Platform; tag 10, the same byte as field 1 of other messages, since tags
         * only mean something within their own message.
         */
        public static final int SOURCE_FIELD_NUMBER = 1;
        /**
         * Never null; empty until set.
         */
        private java.lang.String source_;
        /**
         * <code>string source = 1;</code>
         */
        @java.lang.Override
        public java.lang.String getSource() {
          // Direct read of Platform field 1.
          return source_;
        }
        /**
         * <code>string source = 1;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getSourceBytes() {
          // Fresh UTF-8 encoding per call.
          return com.google.protobuf.ByteString.copyFromUtf8(source_);
        }
        /**
         * <code>string source = 1;</code>
         */
        private void setSource(
            java.lang.String value) {
          // Null is refused so writeTo's isEmpty() test is always valid.
          if (value == null) {
    throw new NullPointerException();
  }
  
          // Reachable only from Platform.Builder after copyOnWrite.
          source_ = value;
        }
        /**
         * <code>string source = 1;</code>
         */
        private void clearSource() {
          
          // Resets to the default's empty string.
          source_ = getDefaultInstance().getSource();
        }
        /**
         * <code>string source = 1;</code>
         */
        private void setSourceBytes(
            com.google.protobuf.ByteString value) {
          // Null bytes are refused before validation.
          if (value == null) {
    throw new NullPointerException();
  }
  // Refuses invalid UTF-8, leaving the previous value.
  checkByteStringIsUtf8(value);
          // Keeps the decoded String only.
          source_ = value.toStringUtf8();
        }

        /**
         * Field 2 of Platform; tag (2 << 3) | 2 = 18.
         */
        public static final int ADTYPE_FIELD_NUMBER = 2;
        /**
         * Text for field 2, empty until set.
         */
        private java.lang.String adtype_;
        /**
         * <code>string adtype = 2;</code>
         */
        @java.lang.Override
        public java.lang.String getAdtype() {
          // Direct read of Platform field 2.
          return adtype_;
        }
        /**
         * <code>string adtype = 2;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getAdtypeBytes() {
          // New UTF-8 encoding on each call.
          return com.google.protobuf.ByteString.copyFromUtf8(adtype_);
        }
        /**
         * <code>string adtype = 2;</code>
         */
        private void setAdtype(
            java.lang.String value) {
          // Null is refused.
          if (value == null) {
    throw new NullPointerException();
  }
  
          // Any non-null text is stored as is.
          adtype_ = value;
        }
        /**
         * <code>string adtype = 2;</code>
         */
        private void clearAdtype() {
          
          // Back to the empty default.
          adtype_ = getDefaultInstance().getAdtype();
        }
        /**
         * <code>string adtype = 2;</code>
         */
        private void setAdtypeBytes(
            com.google.protobuf.ByteString value) {
          // Null bytes are refused.
          if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 is validated before storing.
  checkByteStringIsUtf8(value);
          // The decoded text replaces the old value.
          adtype_ = value.toStringUtf8();
        }

        /**
         * Writes source then adtype, each only when non-empty; an all-empty Platform still appears
         * in its parent as tag 242 with a zero length, 3 bytes in total.
         */
        @java.lang.Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                            throws java.io.IOException {
          // Field 1 first, keeping field-number order.
          if (!source_.isEmpty()) {
            output.writeString(1, getSource());
          }
          // Field 2 last.
          if (!adtype_.isEmpty()) {
            output.writeString(2, getAdtype());
          }
        }

        /**
         * Mirrors writeTo's conditions; for source "ab" and adtype empty the total is 1 tag + 1
         * length + 2 bytes = 4.
         */
        @java.lang.Override
        public int getSerializedSize() {
          int size = memoizedSerializedSize;
          // Cached total from an earlier call, reused as is.
          if (size != -1) return size;

          size = 0;
          // Counted only when non-empty, as writeTo writes it.
          if (!source_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
              .computeStringSize(1, getSource());
          }
          // Same for field 2.
          if (!adtype_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
              .computeStringSize(2, getAdtype());
          }
          // Cached for later calls and for the parent's length prefix.
          memoizedSerializedSize = size;
          return size;
        }

        /**
         * Parses a whole ByteString as one Platform through the runtime and MERGE_FROM_STREAM.
         */
        public static Platform parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        /**
         * Registry variant; the registry only passes through.
         */
        public static Platform parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * byte[] variant; malformed input throws InvalidProtocolBufferException.
         */
        public static Platform parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        /**
         * byte[] variant with a registry.
         */
        public static Platform parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as one Platform.
         */
        public static Platform parseFrom(java.io.InputStream input)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
        }
        /**
         * Stream variant with a registry.
         */
        public static Platform parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then that many bytes; returns null at end of stream.
         */
        public static Platform parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * Delimited variant with a registry.
         */
        public static Platform parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Parses from a caller-held CodedInputStream up to its end or limit.
         */
        public static Platform parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
        }
        /**
         * CodedInputStream variant with a registry.
         */
        public static Platform parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder starting at the frozen default; the first change copies it.
         */
        public static Builder newBuilder() {
          return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Builder holding a copy of prototype, made by merging it into the default.
         */
        public static Builder newBuilder(Platform prototype) {
          return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code Config.Platform}
         */
        public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
              Platform, Builder> implements
            // @@protoc_insertion_point(builder_implements:Config.Platform)
            PlatformOrBuilder {
          // Construct using com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass.AdSourceConfig.Config.Platform.newBuilder()
          private Builder() {
            // Starts on DEFAULT_INSTANCE; every mutator below copies before writing.
            super(DEFAULT_INSTANCE);
          }


          /**
           * <code>string source = 1;</code>
           */
          @java.lang.Override
          public java.lang.String getSource() {
            // Reads source from the builder's current instance.
            return instance.getSource();
          }
          /**
           * <code>string source = 1;</code>
           */
          @java.lang.Override
          public com.google.protobuf.ByteString
              getSourceBytes() {
            // UTF-8 bytes of source from the current instance.
            return instance.getSourceBytes();
          }
          /**
           * <code>string source = 1;</code>
           */
          public Builder setSource(
              java.lang.String value) {
            // copyOnWrite first so a built or default instance is never changed.
            copyOnWrite();
            // The instance setter refuses null after the copy is made.
            instance.setSource(value);
            return this;
          }
          /**
           * <code>string source = 1;</code>
           */
          public Builder clearSource() {
            // Detach, then reset source to empty.
            copyOnWrite();
            instance.clearSource();
            return this;
          }
          /**
           * <code>string source = 1;</code>
           */
          public Builder setSourceBytes(
              com.google.protobuf.ByteString value) {
            // Detach, then set source from validated UTF-8 bytes.
            copyOnWrite();
            instance.setSourceBytes(value);
            return this;
          }

          /**
           * <code>string adtype = 2;</code>
           */
          @java.lang.Override
          public java.lang.String getAdtype() {
            // Reads adtype from the current instance.
            return instance.getAdtype();
          }
          /**
           * <code>string adtype = 2;</code>
           */
          @java.lang.Override
          public com.google.protobuf.ByteString
              getAdtypeBytes() {
            // UTF-8 bytes of adtype.
            return instance.getAdtypeBytes();
          }
          /**
           * <code>string adtype = 2;</code>
           */
          public Builder setAdtype(
              java.lang.String value) {
            // Detach, then set adtype; null throws.
            copyOnWrite();
            instance.setAdtype(value);
            return this;
          }
          /**
           * <code>string adtype = 2;</code>
           */
          public Builder clearAdtype() {
            // Detach, then reset adtype to empty.
            copyOnWrite();
            instance.clearAdtype();
            return this;
          }
          /**
           * <code>string adtype = 2;</code>
           */
          public Builder setAdtypeBytes(
              com.google.protobuf.ByteString value) {
            // Detach, then set adtype from validated bytes.
            copyOnWrite();
            instance.setAdtypeBytes(value);
            return this;
          }

          // @@protoc_insertion_point(builder_scope:Config.Platform)
        }
        /**
         * Platform's runtime entry point, with the same branches as the outer dynamicMethod but
         * for two string fields only.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              // Fresh Platform with empty fields.
              return new Platform();
            }
            case IS_INITIALIZED: {
              // No field is examined; any non-null result counts as initialized.
              return DEFAULT_INSTANCE;
            }
            // Nothing to freeze: Platform has no list fields, and strings cannot change.
            case MAKE_IMMUTABLE: {
              return null;
            }
            case NEW_BUILDER: {
              // New Builder starting at DEFAULT_INSTANCE.
              return new Builder();
            }
            case VISIT: {
              // The visitor combines each field pair; other supplies the second value.
              Visitor visitor = (Visitor) arg0;
              Platform other = (Platform) arg1;
              // With the merge visitor a non-empty source in other replaces this one; an empty one
              // leaves it.
              source_ = visitor.visitString(!source_.isEmpty(), source_,
                  !other.source_.isEmpty(), other.source_);
              // Same rule for adtype.
              adtype_ = visitor.visitString(!adtype_.isEmpty(), adtype_,
                  !other.adtype_.isEmpty(), other.adtype_);
              if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                  .INSTANCE) {
              }
              // Returns this message with the combined values.
              return this;
            }
            // arg0 is the stream and arg1 the registry, which Platform never uses since it has no
            // nested messages.
            case MERGE_FROM_STREAM: {
              com.google.protobuf.CodedInputStream input =
                  (com.google.protobuf.CodedInputStream) arg0;
              com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                  (com.google.protobuf.ExtensionRegistryLite) arg1;
              try {
                boolean done = false;
                // Loops over tags until the end of this Platform's bytes.
                while (!done) {
                  // Inside a parent, the stream's limit is set to this element's length, so
                  // readTag returns 0 at its end.
                  int tag = input.readTag();
                  switch (tag) {
                    // Tag 0 ends this message.
                    case 0:
                      done = true;
                      break;
                    default: {
                      // Unknown tags are skipped; false here means an end-group tag, which also
                      // stops the loop.
                      if (!input.skipField(tag)) {
                        done = true;
                      }
                      break;
                    }
                    case 10: {
                      // Tag 10 is source; invalid UTF-8 throws.
                      java.lang.String s = input.readStringRequireUtf8();

                      // Last value of field 1 wins.
                      source_ = s;
                      break;
                    }
                    case 18: {
                      java.lang.String s = input.readStringRequireUtf8();

                      // Tag 18 is adtype; last value wins.
                      adtype_ = s;
                      break;
                    }
                  }
                }
              } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial Platform attached, rethrown unchecked because dynamicMethod declares no
                // checked exceptions.
                throw new RuntimeException(e.setUnfinishedMessage(this));
              } catch (java.io.IOException e) {
                // Other IO failures become InvalidProtocolBufferException before the same wrap.
                throw new RuntimeException(
                    new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
              } finally {
              }
            }
            case GET_DEFAULT_INSTANCE: {
              // Reached directly or by fall-through after a normal parse; returns the shared
              // default.
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              // Double-checked locking around the one-time parser creation.
              if (PARSER == null) {    synchronized (Platform.class) {
                  if (PARSER == null) {
                    // Parser that builds Platforms from DEFAULT_INSTANCE.
                    PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  }
                }
              }
              // The same parser object for every caller.
              return PARSER;
            }
            default: {
              // Any other step is not supported.
              throw new UnsupportedOperationException();
            }
          }
        }


        // @@protoc_insertion_point(class_scope:Config.Platform)
        private static final Platform DEFAULT_INSTANCE;
        static {
          // Created once when Platform loads.
          DEFAULT_INSTANCE = new Platform();
          // Frozen so it can be shared by every builder and parse call.
          DEFAULT_INSTANCE.makeImmutable();
        }

        public static Platform getDefaultInstance() {
          // The same empty, frozen Platform on every call.
          return DEFAULT_INSTANCE;
        }

        /**
         * Lazily filled by GET_PARSER; volatile for the locking there.
         */
        private static volatile com.google.protobuf.Parser<Platform> PARSER;

        public static com.google.protobuf.Parser<Platform> parser() {
          // Goes through GET_PARSER, building the parser on first use.
          return DEFAULT_INSTANCE.getParserForType();
        }
      }


      /**
       * Config field 1; tag (1 << 3) | 2 = 10.
       */
      public static final int ADSPACEID_FIELD_NUMBER = 1;
      /**
       * Text for field 1, empty until set.
       */
      private java.lang.String adspaceid_;
      /**
       * <code>string adspaceid = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getAdspaceid() {
        // Direct read of field 1.
        return adspaceid_;
      }
      /**
       * <code>string adspaceid = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAdspaceidBytes() {
        // Fresh UTF-8 encoding per call.
        return com.google.protobuf.ByteString.copyFromUtf8(adspaceid_);
      }
      /**
       * <code>string adspaceid = 1;</code>
       */
      private void setAdspaceid(
          java.lang.String value) {
        // Null is refused so isEmpty() in writeTo is always valid.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Reachable only from Config.Builder after copyOnWrite.
        adspaceid_ = value;
      }
      /**
       * <code>string adspaceid = 1;</code>
       */
      private void clearAdspaceid() {
        
        // Resets field 1 to the empty default.
        adspaceid_ = getDefaultInstance().getAdspaceid();
      }
      /**
       * <code>string adspaceid = 1;</code>
       */
      private void setAdspaceidBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused first.
        if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is refused, leaving the old value.
  checkByteStringIsUtf8(value);
        // The decoded text replaces the old value.
        adspaceid_ = value.toStringUtf8();
      }

      /**
       * Config field 2; tag 18. A Config and a Platform each have a field named source, with
       * different numbers.
       */
      public static final int SOURCE_FIELD_NUMBER = 2;
      /**
       * Text for field 2 of Config, separate from Platform.source_.
       */
      private java.lang.String source_;
      /**
       * <code>string source = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getSource() {
        // Direct read of field 2.
        return source_;
      }
      /**
       * <code>string source = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSourceBytes() {
        // UTF-8 bytes of field 2.
        return com.google.protobuf.ByteString.copyFromUtf8(source_);
      }
      /**
       * <code>string source = 2;</code>
       */
      private void setSource(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        source_ = value;
      }
      /**
       * <code>string source = 2;</code>
       */
      private void clearSource() {
        
        // Back to empty.
        source_ = getDefaultInstance().getSource();
      }
      /**
       * <code>string source = 2;</code>
       */
      private void setSourceBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // Must be valid UTF-8.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        source_ = value.toStringUtf8();
      }

      /**
       * Config field 3; tag 26, which here marks a string, while tag 26 in AdSourceConfig marks a
       * Config element.
       */
      public static final int PERCENT_FIELD_NUMBER = 3;
      /**
       * Stored as uninterpreted text; no numeric check is made.
       */
      private java.lang.String percent_;
      /**
       * <code>string percent = 3;</code>
       */
      @java.lang.Override
      public java.lang.String getPercent() {
        // Direct read of field 3.
        return percent_;
      }
      /**
       * <code>string percent = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getPercentBytes() {
        // UTF-8 bytes of field 3.
        return com.google.protobuf.ByteString.copyFromUtf8(percent_);
      }
      /**
       * <code>string percent = 3;</code>
       */
      private void setPercent(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Any non-null text is stored.
        percent_ = value;
      }
      /**
       * <code>string percent = 3;</code>
       */
      private void clearPercent() {
        
        // Back to empty.
        percent_ = getDefaultInstance().getPercent();
      }
      /**
       * <code>string percent = 3;</code>
       */
      private void setPercentBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated before storing.
  checkByteStringIsUtf8(value);
        // Decoded text replaces the old value.
        percent_ = value.toStringUtf8();
      }

      /**
       * Config field 4, repeated string; tag (4 << 3) | 2 = 34 per element, one byte because 4 is
       * below 16.
       */
      public static final int FBIDS_FIELD_NUMBER = 4;
      /**
       * Ordered list; duplicates and empty strings are kept and written.
       */
      private com.google.protobuf.Internal.ProtobufList<java.lang.String> fbids_;
      /**
       * <code>repeated string fbids = 4;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getFbidsList() {
        // Backing list, frozen once the message is built.
        return fbids_;
      }
      /**
       * <code>repeated string fbids = 4;</code>
       */
      @java.lang.Override
      public int getFbidsCount() {
        // Element count of field 4.
        return fbids_.size();
      }
      /**
       * <code>repeated string fbids = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getFbids(int index) {
        // Index range 0..getFbidsCount()-1.
        return fbids_.get(index);
      }
      /**
       * <code>repeated string fbids = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getFbidsBytes(int index) {
        // Encodes only the selected element.
        return com.google.protobuf.ByteString.copyFromUtf8(
            fbids_.get(index));
      }
      /**
       * Copies fbids_ before its first change so shared or frozen lists are never altered.
       */
      private void ensureFbidsIsMutable() {
        if (!fbids_.isModifiable()) {
          // The copy keeps the existing elements in order.
          fbids_ =
              com.google.protobuf.GeneratedMessageLite.mutableCopy(fbids_);
         }
      }

      /**
       * <code>repeated string fbids = 4;</code>
       */
      private void setFbids(
          int index, java.lang.String value) {
        // Null elements are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureFbidsIsMutable();
        // Replaces at an existing index only.
        fbids_.set(index, value);
      }
      /**
       * <code>repeated string fbids = 4;</code>
       */
      private void addFbids(
          java.lang.String value) {
        // Null is refused before copying.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureFbidsIsMutable();
        // Appended at the end.
        fbids_.add(value);
      }
      /**
       * <code>repeated string fbids = 4;</code>
       */
      private void addAllFbids(
          java.lang.Iterable<java.lang.String> values) {
        // One copy, then all values appended in order.
        ensureFbidsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
            values, fbids_);
      }
      /**
       * <code>repeated string fbids = 4;</code>
       */
      private void clearFbids() {
        // Back to the shared empty list.
        fbids_ = emptyProtobufList();
      }
      /**
       * <code>repeated string fbids = 4;</code>
       */
      private void addFbidsBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 is checked before the list is copied.
  checkByteStringIsUtf8(value);
        ensureFbidsIsMutable();
        // Decoded text appended, as the parser does for tag 34.
        fbids_.add(value.toStringUtf8());
      }

      /**
       * Config field 5; tag 42.
       */
      public static final int FBADTYPE_FIELD_NUMBER = 5;
      /**
       * Text for field 5, empty until set.
       */
      private java.lang.String fbadtype_;
      /**
       * <code>string fbadtype = 5;</code>
       */
      @java.lang.Override
      public java.lang.String getFbadtype() {
        // Direct read of field 5.
        return fbadtype_;
      }
      /**
       * <code>string fbadtype = 5;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getFbadtypeBytes() {
        // UTF-8 bytes of field 5.
        return com.google.protobuf.ByteString.copyFromUtf8(fbadtype_);
      }
      /**
       * <code>string fbadtype = 5;</code>
       */
      private void setFbadtype(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        fbadtype_ = value;
      }
      /**
       * <code>string fbadtype = 5;</code>
       */
      private void clearFbadtype() {
        
        // Back to empty.
        fbadtype_ = getDefaultInstance().getFbadtype();
      }
      /**
       * <code>string fbadtype = 5;</code>
       */
      private void setFbadtypeBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated first.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        fbadtype_ = value.toStringUtf8();
      }

      /**
       * Config field 6, repeated string; tag 50 per element, one byte.
       */
      public static final int GIDS_FIELD_NUMBER = 6;
      /**
       * Ordered list like fbids_, with its own storage.
       */
      private com.google.protobuf.Internal.ProtobufList<java.lang.String> gids_;
      /**
       * <code>repeated string gids = 6;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getGidsList() {
        // Backing list of field 6.
        return gids_;
      }
      /**
       * <code>repeated string gids = 6;</code>
       */
      @java.lang.Override
      public int getGidsCount() {
        // Element count of field 6.
        return gids_.size();
      }
      /**
       * <code>repeated string gids = 6;</code>
       */
      @java.lang.Override
      public java.lang.String getGids(int index) {
        // Index range 0..getGidsCount()-1.
        return gids_.get(index);
      }
      /**
       * <code>repeated string gids = 6;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getGidsBytes(int index) {
        // Encodes only the selected element.
        return com.google.protobuf.ByteString.copyFromUtf8(
            gids_.get(index));
      }
      /**
       * Copy-before-change for gids_.
       */
      private void ensureGidsIsMutable() {
        if (!gids_.isModifiable()) {
          // The copy keeps existing elements in order.
          gids_ =
              com.google.protobuf.GeneratedMessageLite.mutableCopy(gids_);
         }
      }

      /**
       * <code>repeated string gids = 6;</code>
       */
      private void setGids(
          int index, java.lang.String value) {
        // Null elements are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureGidsIsMutable();
        // Replaces at an existing index.
        gids_.set(index, value);
      }
      /**
       * <code>repeated string gids = 6;</code>
       */
      private void addGids(
          java.lang.String value) {
        // Null refused before copying.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureGidsIsMutable();
        // Appended at the end.
        gids_.add(value);
      }
      /**
       * <code>repeated string gids = 6;</code>
       */
      private void addAllGids(
          java.lang.Iterable<java.lang.String> values) {
        // One copy, then all values appended.
        ensureGidsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
            values, gids_);
      }
      /**
       * <code>repeated string gids = 6;</code>
       */
      private void clearGids() {
        // Back to the shared empty list.
        gids_ = emptyProtobufList();
      }
      /**
       * <code>repeated string gids = 6;</code>
       */
      private void addGidsBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 checked before the list is copied.
  checkByteStringIsUtf8(value);
        ensureGidsIsMutable();
        // Decoded text appended.
        gids_.add(value.toStringUtf8());
      }

      /**
       * Config field 7; tag 58.
       */
      public static final int GADTYPE_FIELD_NUMBER = 7;
      /**
       * Text for field 7.
       */
      private java.lang.String gadtype_;
      /**
       * <code>string gadtype = 7;</code>
       */
      @java.lang.Override
      public java.lang.String getGadtype() {
        // Direct read of field 7.
        return gadtype_;
      }
      /**
       * <code>string gadtype = 7;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getGadtypeBytes() {
        // UTF-8 bytes of field 7.
        return com.google.protobuf.ByteString.copyFromUtf8(gadtype_);
      }
      /**
       * <code>string gadtype = 7;</code>
       */
      private void setGadtype(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        gadtype_ = value;
      }
      /**
       * <code>string gadtype = 7;</code>
       */
      private void clearGadtype() {
        
        // Back to empty.
        gadtype_ = getDefaultInstance().getGadtype();
      }
      /**
       * <code>string gadtype = 7;</code>
       */
      private void setGadtypeBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        gadtype_ = value.toStringUtf8();
      }

      /**
       * Field 30, a repeated Platform; its tag (30 << 3) | 2 = 242 is above 127, so it takes two
       * bytes on the wire.
       */
      public static final int PLATFORMS_FIELD_NUMBER = 30;
      /**
       * Platform entries in insertion order; declared here between fields 7 and 8 but written
       * after field 29.
       */
      private com.google.protobuf.Internal.ProtobufList<Platform> platforms_;
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      @java.lang.Override
      public java.util.List<Platform> getPlatformsList() {
        // Backing list, frozen once built.
        return platforms_;
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      public java.util.List<? extends PlatformOrBuilder> 
          getPlatformsOrBuilderList() {
        // Same list typed with the read-only PlatformOrBuilder element type.
        return platforms_;
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      @java.lang.Override
      public int getPlatformsCount() {
        // Element count of field 30.
        return platforms_.size();
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      @java.lang.Override
      public Platform getPlatforms(int index) {
        // Index range 0..getPlatformsCount()-1.
        return platforms_.get(index);
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      public PlatformOrBuilder getPlatformsOrBuilder(
          int index) {
        // Same element through the read-only interface type.
        return platforms_.get(index);
      }
      /**
       * Copies platforms_ before any structural change.
       */
      private void ensurePlatformsIsMutable() {
        if (!platforms_.isModifiable()) {
          // The copy keeps the existing Platforms in order.
          platforms_ =
              com.google.protobuf.GeneratedMessageLite.mutableCopy(platforms_);
         }
      }

      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      private void setPlatforms(
          int index, Platform value) {
        // Only direct-value overloads refuse null; builder overloads rely on build().
        if (value == null) {
      throw new NullPointerException();
    }
    // Must run before set.
    ensurePlatformsIsMutable();
        // Replaces at an existing index.
        platforms_.set(index, value);
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      private void setPlatforms(
          int index, Platform.Builder builderForValue) {
        // A null builder fails at build() with NullPointerException.
        ensurePlatformsIsMutable();
        // Stores a snapshot of the builder's state.
        platforms_.set(index, builderForValue.build());
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      private void addPlatforms(Platform value) {
        // Null is refused so writeMessage never gets a null element.
        if (value == null) {
    throw new NullPointerException();
  }
  ensurePlatformsIsMutable();
        // Appended at the end.
        platforms_.add(value);
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      private void addPlatforms(
          int index, Platform value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  ensurePlatformsIsMutable();
        // Inserts at index 0..size, shifting later entries up.
        platforms_.add(index, value);
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      private void addPlatforms(
          Platform.Builder builderForValue) {
        // Copy before adding the built element.
        ensurePlatformsIsMutable();
        // Appends the message built now.
        platforms_.add(builderForValue.build());
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      private void addPlatforms(
          int index, Platform.Builder builderForValue) {
        // Copy before inserting.
        ensurePlatformsIsMutable();
        // Inserts the built message at index.
        platforms_.add(index, builderForValue.build());
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      private void addAllPlatforms(
          java.lang.Iterable<? extends Platform> values) {
        // One copy, then all values appended in order.
        ensurePlatformsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
            values, platforms_);
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      private void clearPlatforms() {
        // Back to the shared empty list.
        platforms_ = emptyProtobufList();
      }
      /**
       * <code>repeated .Config.Platform platforms = 30;</code>
       */
      private void removePlatforms(int index) {
        // Copy before removing.
        ensurePlatformsIsMutable();
        // Removes by position; later entries shift down by one.
        platforms_.remove(index);
      }

      /**
       * Config field 8; tag 66. It shares its name with AdSourceConfig field 4, but the two are
       * separate values.
       */
      public static final int CACHE_TIME_FIELD_NUMBER = 8;
      /**
       * Text for field 8 of Config.
       */
      private java.lang.String cacheTime_;
      /**
       * <code>string cacheTime = 8;</code>
       */
      @java.lang.Override
      public java.lang.String getCacheTime() {
        // Direct read of field 8.
        return cacheTime_;
      }
      /**
       * <code>string cacheTime = 8;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCacheTimeBytes() {
        // UTF-8 bytes of field 8.
        return com.google.protobuf.ByteString.copyFromUtf8(cacheTime_);
      }
      /**
       * <code>string cacheTime = 8;</code>
       */
      private void setCacheTime(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        cacheTime_ = value;
      }
      /**
       * <code>string cacheTime = 8;</code>
       */
      private void clearCacheTime() {
        
        // Back to empty.
        cacheTime_ = getDefaultInstance().getCacheTime();
      }
      /**
       * <code>string cacheTime = 8;</code>
       */
      private void setCacheTimeBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        cacheTime_ = value.toStringUtf8();
      }

      /**
       * Config field 9; tag 74. Separate from AdSourceConfig field 5 of the same name.
       */
      public static final int CACHE_COUNT_FIELD_NUMBER = 9;
      /**
       * Text for field 9.
       */
      private java.lang.String cacheCount_;
      /**
       * <code>string cacheCount = 9;</code>
       */
      @java.lang.Override
      public java.lang.String getCacheCount() {
        // Direct read of field 9.
        return cacheCount_;
      }
      /**
       * <code>string cacheCount = 9;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCacheCountBytes() {
        // UTF-8 bytes of field 9.
        return com.google.protobuf.ByteString.copyFromUtf8(cacheCount_);
      }
      /**
       * <code>string cacheCount = 9;</code>
       */
      private void setCacheCount(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        cacheCount_ = value;
      }
      /**
       * <code>string cacheCount = 9;</code>
       */
      private void clearCacheCount() {
        
        // Back to empty.
        cacheCount_ = getDefaultInstance().getCacheCount();
      }
      /**
       * <code>string cacheCount = 9;</code>
       */
      private void setCacheCountBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        cacheCount_ = value.toStringUtf8();
      }

      /**
       * Config field 10; tag 82.
       */
      public static final int FREQUENCY_DAY_FIELD_NUMBER = 10;
      /**
       * Text for field 10.
       */
      private java.lang.String frequencyDay_;
      /**
       * <code>string frequencyDay = 10;</code>
       */
      @java.lang.Override
      public java.lang.String getFrequencyDay() {
        // Direct read of field 10.
        return frequencyDay_;
      }
      /**
       * <code>string frequencyDay = 10;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getFrequencyDayBytes() {
        // UTF-8 bytes of field 10.
        return com.google.protobuf.ByteString.copyFromUtf8(frequencyDay_);
      }
      /**
       * <code>string frequencyDay = 10;</code>
       */
      private void setFrequencyDay(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored without a numeric check.
        frequencyDay_ = value;
      }
      /**
       * <code>string frequencyDay = 10;</code>
       */
      private void clearFrequencyDay() {
        
        // Back to empty.
        frequencyDay_ = getDefaultInstance().getFrequencyDay();
      }
      /**
       * <code>string frequencyDay = 10;</code>
       */
      private void setFrequencyDayBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        frequencyDay_ = value.toStringUtf8();
      }

      /**
       * Config field 11; tag 90.
       */
      public static final int INTERVAL_SEC_FIELD_NUMBER = 11;
      /**
       * Text for field 11.
       */
      private java.lang.String intervalSec_;
      /**
       * <code>string intervalSec = 11;</code>
       */
      @java.lang.Override
      public java.lang.String getIntervalSec() {
        // Direct read of field 11.
        return intervalSec_;
      }
      /**
       * <code>string intervalSec = 11;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIntervalSecBytes() {
        // UTF-8 bytes of field 11.
        return com.google.protobuf.ByteString.copyFromUtf8(intervalSec_);
      }
      /**
       * <code>string intervalSec = 11;</code>
       */
      private void setIntervalSec(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored without a numeric check.
        intervalSec_ = value;
      }
      /**
       * <code>string intervalSec = 11;</code>
       */
      private void clearIntervalSec() {
        
        // Back to empty.
        intervalSec_ = getDefaultInstance().getIntervalSec();
      }
      /**
       * <code>string intervalSec = 11;</code>
       */
      private void setIntervalSecBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        intervalSec_ = value.toStringUtf8();
      }

      /**
       * Config field 12; tag 98.
       */
      public static final int NCRT_FIELD_NUMBER = 12;
      /**
       * Text for field 12.
       */
      private java.lang.String ncrt_;
      /**
       * <code>string ncrt = 12;</code>
       */
      @java.lang.Override
      public java.lang.String getNcrt() {
        // Direct read of field 12.
        return ncrt_;
      }
      /**
       * <code>string ncrt = 12;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getNcrtBytes() {
        // UTF-8 bytes of field 12.
        return com.google.protobuf.ByteString.copyFromUtf8(ncrt_);
      }
      /**
       * <code>string ncrt = 12;</code>
       */
      private void setNcrt(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        ncrt_ = value;
      }
      /**
       * <code>string ncrt = 12;</code>
       */
      private void clearNcrt() {
        
        // Back to empty.
        ncrt_ = getDefaultInstance().getNcrt();
      }
      /**
       * <code>string ncrt = 12;</code>
       */
      private void setNcrtBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        ncrt_ = value.toStringUtf8();
      }

      /**
       * Config field 13; tag 106.
       */
      public static final int PRE_FIELD_NUMBER = 13;
      /**
       * Text for field 13.
       */
      private java.lang.String pre_;
      /**
       * <code>string pre = 13;</code>
       */
      @java.lang.Override
      public java.lang.String getPre() {
        // Direct read of field 13.
        return pre_;
      }
      /**
       * <code>string pre = 13;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getPreBytes() {
        // UTF-8 bytes of field 13.
        return com.google.protobuf.ByteString.copyFromUtf8(pre_);
      }
      /**
       * <code>string pre = 13;</code>
       */
      private void setPre(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        pre_ = value;
      }
      /**
       * <code>string pre = 13;</code>
       */
      private void clearPre() {
        
        // Back to empty.
        pre_ = getDefaultInstance().getPre();
      }
      /**
       * <code>string pre = 13;</code>
       */
      private void setPreBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        pre_ = value.toStringUtf8();
      }

      /**
       * Config field 14; tag 114.
       */
      public static final int RT_FIELD_NUMBER = 14;
      /**
       * Text for field 14.
       */
      private java.lang.String rt_;
      /**
       * <code>string rt = 14;</code>
       */
      @java.lang.Override
      public java.lang.String getRt() {
        // Direct read of field 14.
        return rt_;
      }
      /**
       * <code>string rt = 14;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getRtBytes() {
        // UTF-8 bytes of field 14.
        return com.google.protobuf.ByteString.copyFromUtf8(rt_);
      }
      /**
       * <code>string rt = 14;</code>
       */
      private void setRt(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        rt_ = value;
      }
      /**
       * <code>string rt = 14;</code>
       */
      private void clearRt() {
        
        // Back to empty.
        rt_ = getDefaultInstance().getRt();
      }
      /**
       * <code>string rt = 14;</code>
       */
      private void setRtBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        rt_ = value.toStringUtf8();
      }

      /**
       * Config field 15; tag 122, the last tag in this message that fits in one byte.
       */
      public static final int SPLASH_GCLKNOTICE_FIELD_NUMBER = 15;
      /**
       * Text for field 15.
       */
      private java.lang.String splashGclknotice_;
      /**
       * <code>string splash_gclknotice = 15;</code>
       */
      @java.lang.Override
      public java.lang.String getSplashGclknotice() {
        // Direct read of field 15.
        return splashGclknotice_;
      }
      /**
       * <code>string splash_gclknotice = 15;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSplashGclknoticeBytes() {
        // UTF-8 bytes of field 15.
        return com.google.protobuf.ByteString.copyFromUtf8(splashGclknotice_);
      }
      /**
       * <code>string splash_gclknotice = 15;</code>
       */
      private void setSplashGclknotice(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        splashGclknotice_ = value;
      }
      /**
       * <code>string splash_gclknotice = 15;</code>
       */
      private void clearSplashGclknotice() {
        
        // Back to empty.
        splashGclknotice_ = getDefaultInstance().getSplashGclknotice();
      }
      /**
       * <code>string splash_gclknotice = 15;</code>
       */
      private void setSplashGclknoticeBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        splashGclknotice_ = value.toStringUtf8();
      }

      /**
       * Config field 16; tag 130 is above 127, so its varint takes two bytes, 0x82 0x01.
       */
      public static final int TIME_LOAD_FIELD_NUMBER = 16;
      /**
       * Text for field 16.
       */
      private java.lang.String timeLoad_;
      /**
       * <code>string time_load = 16;</code>
       */
      @java.lang.Override
      public java.lang.String getTimeLoad() {
        // Direct read of field 16.
        return timeLoad_;
      }
      /**
       * <code>string time_load = 16;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTimeLoadBytes() {
        // UTF-8 bytes of field 16.
        return com.google.protobuf.ByteString.copyFromUtf8(timeLoad_);
      }
      /**
       * <code>string time_load = 16;</code>
       */
      private void setTimeLoad(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        timeLoad_ = value;
      }
      /**
       * <code>string time_load = 16;</code>
       */
      private void clearTimeLoad() {
        
        // Back to empty.
        timeLoad_ = getDefaultInstance().getTimeLoad();
      }
      /**
       * <code>string time_load = 16;</code>
       */
      private void setTimeLoadBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        timeLoad_ = value.toStringUtf8();
      }

      /**
       * Config field 17; tag 138, two bytes.
       */
      public static final int ENABLE_CLOSE_FIELD_NUMBER = 17;
      /**
       * Text for field 17.
       */
      private java.lang.String enableClose_;
      /**
       * <code>string enableClose = 17;</code>
       */
      @java.lang.Override
      public java.lang.String getEnableClose() {
        // Direct read of field 17.
        return enableClose_;
      }
      /**
       * <code>string enableClose = 17;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getEnableCloseBytes() {
        // UTF-8 bytes of field 17.
        return com.google.protobuf.ByteString.copyFromUtf8(enableClose_);
      }
      /**
       * <code>string enableClose = 17;</code>
       */
      private void setEnableClose(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored without any flag parsing.
        enableClose_ = value;
      }
      /**
       * <code>string enableClose = 17;</code>
       */
      private void clearEnableClose() {
        
        // Back to empty.
        enableClose_ = getDefaultInstance().getEnableClose();
      }
      /**
       * <code>string enableClose = 17;</code>
       */
      private void setEnableCloseBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        enableClose_ = value.toStringUtf8();
      }

      /**
       * Config field 18; tag 146, two bytes.
       */
      public static final int TIME_SHOW_FIELD_NUMBER = 18;
      /**
       * Text for field 18.
       */
      private java.lang.String timeShow_;
      /**
       * <code>string time_show = 18;</code>
       */
      @java.lang.Override
      public java.lang.String getTimeShow() {
        // Direct read of field 18.
        return timeShow_;
      }
      /**
       * <code>string time_show = 18;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTimeShowBytes() {
        // UTF-8 bytes of field 18.
        return com.google.protobuf.ByteString.copyFromUtf8(timeShow_);
      }
      /**
       * <code>string time_show = 18;</code>
       */
      private void setTimeShow(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        timeShow_ = value;
      }
      /**
       * <code>string time_show = 18;</code>
       */
      private void clearTimeShow() {
        
        // Back to empty.
        timeShow_ = getDefaultInstance().getTimeShow();
      }
      /**
       * <code>string time_show = 18;</code>
       */
      private void setTimeShowBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        timeShow_ = value.toStringUtf8();
      }

      /**
       * Config field 19; tag 154, two bytes.
       */
      public static final int BTN_COLOR_FIELD_NUMBER = 19;
      /**
       * Text for field 19.
       */
      private java.lang.String btnColor_;
      /**
       * <code>string btnColor = 19;</code>
       */
      @java.lang.Override
      public java.lang.String getBtnColor() {
        // Direct read of field 19.
        return btnColor_;
      }
      /**
       * <code>string btnColor = 19;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getBtnColorBytes() {
        // UTF-8 bytes of field 19.
        return com.google.protobuf.ByteString.copyFromUtf8(btnColor_);
      }
      /**
       * <code>string btnColor = 19;</code>
       */
      private void setBtnColor(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored without format checks.
        btnColor_ = value;
      }
      /**
       * <code>string btnColor = 19;</code>
       */
      private void clearBtnColor() {
        
        // Back to empty.
        btnColor_ = getDefaultInstance().getBtnColor();
      }
      /**
       * <code>string btnColor = 19;</code>
       */
      private void setBtnColorBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        btnColor_ = value.toStringUtf8();
      }

      /**
       * Config field 20; tag 162, two bytes.
       */
      public static final int BTN_FLASH_FIELD_NUMBER = 20;
      /**
       * Text for field 20.
       */
      private java.lang.String btnFlash_;
      /**
       * <code>string btnFlash = 20;</code>
       */
      @java.lang.Override
      public java.lang.String getBtnFlash() {
        // Direct read of field 20.
        return btnFlash_;
      }
      /**
       * <code>string btnFlash = 20;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getBtnFlashBytes() {
        // UTF-8 bytes of field 20.
        return com.google.protobuf.ByteString.copyFromUtf8(btnFlash_);
      }
      /**
       * <code>string btnFlash = 20;</code>
       */
      private void setBtnFlash(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        btnFlash_ = value;
      }
      /**
       * <code>string btnFlash = 20;</code>
       */
      private void clearBtnFlash() {
        
        // Back to empty.
        btnFlash_ = getDefaultInstance().getBtnFlash();
      }
      /**
       * <code>string btnFlash = 20;</code>
       */
      private void setBtnFlashBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        btnFlash_ = value.toStringUtf8();
      }

      /**
       * Config field 21; tag 170, two bytes.
       */
      public static final int SDK_DEBUG_FIELD_NUMBER = 21;
      /**
       * Text for field 21.
       */
      private java.lang.String sdkDebug_;
      /**
       * <code>string sdkDebug = 21;</code>
       */
      @java.lang.Override
      public java.lang.String getSdkDebug() {
        // Direct read of field 21.
        return sdkDebug_;
      }
      /**
       * <code>string sdkDebug = 21;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSdkDebugBytes() {
        // UTF-8 bytes of field 21.
        return com.google.protobuf.ByteString.copyFromUtf8(sdkDebug_);
      }
      /**
       * <code>string sdkDebug = 21;</code>
       */
      private void setSdkDebug(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        sdkDebug_ = value;
      }
      /**
       * <code>string sdkDebug = 21;</code>
       */
      private void clearSdkDebug() {
        
        // Back to empty.
        sdkDebug_ = getDefaultInstance().getSdkDebug();
      }
      /**
       * <code>string sdkDebug = 21;</code>
       */
      private void setSdkDebugBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        sdkDebug_ = value.toStringUtf8();
      }

      /**
       * Config field 22; tag 178, two bytes.
       */
      public static final int LOAD_TIMEOUT_FIELD_NUMBER = 22;
      /**
       * Text for field 22.
       */
      private java.lang.String loadTimeout_;
      /**
       * <code>string loadTimeout = 22;</code>
       */
      @java.lang.Override
      public java.lang.String getLoadTimeout() {
        // Direct read of field 22.
        return loadTimeout_;
      }
      /**
       * <code>string loadTimeout = 22;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getLoadTimeoutBytes() {
        // UTF-8 bytes of field 22.
        return com.google.protobuf.ByteString.copyFromUtf8(loadTimeout_);
      }
      /**
       * <code>string loadTimeout = 22;</code>
       */
      private void setLoadTimeout(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored without a numeric check.
        loadTimeout_ = value;
      }
      /**
       * <code>string loadTimeout = 22;</code>
       */
      private void clearLoadTimeout() {
        
        // Back to empty.
        loadTimeout_ = getDefaultInstance().getLoadTimeout();
      }
      /**
       * <code>string loadTimeout = 22;</code>
       */
      private void setLoadTimeoutBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        loadTimeout_ = value.toStringUtf8();
      }

      /**
       * Config field 23; tag 186, two bytes.
       */
      public static final int EXPERIMENT_SWITCH_FIELD_NUMBER = 23;
      /**
       * Text for field 23.
       */
      private java.lang.String experimentSwitch_;
      /**
       * <code>string experimentSwitch = 23;</code>
       */
      @java.lang.Override
      public java.lang.String getExperimentSwitch() {
        // Direct read of field 23.
        return experimentSwitch_;
      }
      /**
       * <code>string experimentSwitch = 23;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getExperimentSwitchBytes() {
        // UTF-8 bytes of field 23.
        return com.google.protobuf.ByteString.copyFromUtf8(experimentSwitch_);
      }
      /**
       * <code>string experimentSwitch = 23;</code>
       */
      private void setExperimentSwitch(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        experimentSwitch_ = value;
      }
      /**
       * <code>string experimentSwitch = 23;</code>
       */
      private void clearExperimentSwitch() {
        
        // Back to empty.
        experimentSwitch_ = getDefaultInstance().getExperimentSwitch();
      }
      /**
       * <code>string experimentSwitch = 23;</code>
       */
      private void setExperimentSwitchBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        experimentSwitch_ = value.toStringUtf8();
      }

      /**
       * Config field 24; tag 194, two bytes.
       */
      public static final int REQ_STRATEGY_INTERVAL_FIELD_NUMBER = 24;
      /**
       * Text for field 24.
       */
      private java.lang.String reqStrategyInterval_;
      /**
       * <code>string reqStrategyInterval = 24;</code>
       */
      @java.lang.Override
      public java.lang.String getReqStrategyInterval() {
        // Direct read of field 24.
        return reqStrategyInterval_;
      }
      /**
       * <code>string reqStrategyInterval = 24;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getReqStrategyIntervalBytes() {
        // UTF-8 bytes of field 24.
        return com.google.protobuf.ByteString.copyFromUtf8(reqStrategyInterval_);
      }
      /**
       * <code>string reqStrategyInterval = 24;</code>
       */
      private void setReqStrategyInterval(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored without a numeric check.
        reqStrategyInterval_ = value;
      }
      /**
       * <code>string reqStrategyInterval = 24;</code>
       */
      private void clearReqStrategyInterval() {
        
        // Back to empty.
        reqStrategyInterval_ = getDefaultInstance().getReqStrategyInterval();
      }
      /**
       * <code>string reqStrategyInterval = 24;</code>
       */
      private void setReqStrategyIntervalBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        reqStrategyInterval_ = value.toStringUtf8();
      }

      /**
       * Config field 25; tag 202, two bytes.
       */
      public static final int ONLY_CTX_CLICK_FIELD_NUMBER = 25;
      /**
       * Text for field 25.
       */
      private java.lang.String onlyCtxClick_;
      /**
       * <code>string only_ctx_click = 25;</code>
       */
      @java.lang.Override
      public java.lang.String getOnlyCtxClick() {
        // Direct read of field 25.
        return onlyCtxClick_;
      }
      /**
       * <code>string only_ctx_click = 25;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getOnlyCtxClickBytes() {
        // UTF-8 bytes of field 25.
        return com.google.protobuf.ByteString.copyFromUtf8(onlyCtxClick_);
      }
      /**
       * <code>string only_ctx_click = 25;</code>
       */
      private void setOnlyCtxClick(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        onlyCtxClick_ = value;
      }
      /**
       * <code>string only_ctx_click = 25;</code>
       */
      private void clearOnlyCtxClick() {
        
        // Back to empty.
        onlyCtxClick_ = getDefaultInstance().getOnlyCtxClick();
      }
      /**
       * <code>string only_ctx_click = 25;</code>
       */
      private void setOnlyCtxClickBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        onlyCtxClick_ = value.toStringUtf8();
      }

      /**
       * Config field 26; tag 210, two bytes.
       */
      public static final int CACHE_STRATEGY_FIELD_NUMBER = 26;
      /**
       * Text for field 26.
       */
      private java.lang.String cacheStrategy_;
      /**
       * <code>string cache_strategy = 26;</code>
       */
      @java.lang.Override
      public java.lang.String getCacheStrategy() {
        // Direct read of field 26.
        return cacheStrategy_;
      }
      /**
       * <code>string cache_strategy = 26;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCacheStrategyBytes() {
        // UTF-8 bytes of field 26.
        return com.google.protobuf.ByteString.copyFromUtf8(cacheStrategy_);
      }
      /**
       * <code>string cache_strategy = 26;</code>
       */
      private void setCacheStrategy(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        cacheStrategy_ = value;
      }
      /**
       * <code>string cache_strategy = 26;</code>
       */
      private void clearCacheStrategy() {
        
        // Back to empty.
        cacheStrategy_ = getDefaultInstance().getCacheStrategy();
      }
      /**
       * <code>string cache_strategy = 26;</code>
       */
      private void setCacheStrategyBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        cacheStrategy_ = value.toStringUtf8();
      }

      /**
       * Config field 27; tag 218, two bytes.
       */
      public static final int SKIP_TIME_FIELD_NUMBER = 27;
      /**
       * Text for field 27.
       */
      private java.lang.String skipTime_;
      /**
       * <code>string skip_time = 27;</code>
       */
      @java.lang.Override
      public java.lang.String getSkipTime() {
        // Direct read of field 27.
        return skipTime_;
      }
      /**
       * <code>string skip_time = 27;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSkipTimeBytes() {
        // UTF-8 bytes of field 27.
        return com.google.protobuf.ByteString.copyFromUtf8(skipTime_);
      }
      /**
       * <code>string skip_time = 27;</code>
       */
      private void setSkipTime(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored without a numeric check.
        skipTime_ = value;
      }
      /**
       * <code>string skip_time = 27;</code>
       */
      private void clearSkipTime() {
        
        // Back to empty.
        skipTime_ = getDefaultInstance().getSkipTime();
      }
      /**
       * <code>string skip_time = 27;</code>
       */
      private void setSkipTimeBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        skipTime_ = value.toStringUtf8();
      }

      /**
       * Config field 28; tag 226, two bytes.
       */
      public static final int SHOW_COUNTDOWN_FIELD_NUMBER = 28;
      /**
       * Text for field 28.
       */
      private java.lang.String showCountdown_;
      /**
       * <code>string show_countdown = 28;</code>
       */
      @java.lang.Override
      public java.lang.String getShowCountdown() {
        // Direct read of field 28.
        return showCountdown_;
      }
      /**
       * <code>string show_countdown = 28;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getShowCountdownBytes() {
        // UTF-8 bytes of field 28.
        return com.google.protobuf.ByteString.copyFromUtf8(showCountdown_);
      }
      /**
       * <code>string show_countdown = 28;</code>
       */
      private void setShowCountdown(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        showCountdown_ = value;
      }
      /**
       * <code>string show_countdown = 28;</code>
       */
      private void clearShowCountdown() {
        
        // Back to empty.
        showCountdown_ = getDefaultInstance().getShowCountdown();
      }
      /**
       * <code>string show_countdown = 28;</code>
       */
      private void setShowCountdownBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        showCountdown_ = value.toStringUtf8();
      }

      /**
       * Config field 29; tag 234, two bytes, the last string before the platforms field.
       */
      public static final int SHOW_CLOSE_FIELD_NUMBER = 29;
      /**
       * Text for field 29.
       */
      private java.lang.String showClose_;
      /**
       * <code>string show_close = 29;</code>
       */
      @java.lang.Override
      public java.lang.String getShowClose() {
        // Direct read of field 29.
        return showClose_;
      }
      /**
       * <code>string show_close = 29;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getShowCloseBytes() {
        // UTF-8 bytes of field 29.
        return com.google.protobuf.ByteString.copyFromUtf8(showClose_);
      }
      /**
       * <code>string show_close = 29;</code>
       */
      private void setShowClose(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        showClose_ = value;
      }
      /**
       * <code>string show_close = 29;</code>
       */
      private void clearShowClose() {
        
        // Back to empty.
        showClose_ = getDefaultInstance().getShowClose();
      }
      /**
       * <code>string show_close = 29;</code>
       */
      private void setShowCloseBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        showClose_ = value.toStringUtf8();
      }

      /**
       * Config field 99; tag (99 << 3) | 2 = 794, written as the two bytes 0x9A 0x06.
       */
      public static final int IS_PRELOAD_FIELD_NUMBER = 99;
      /**
       * Text for field 99.
       */
      private java.lang.String isPreload_;
      /**
       * <code>string is_preload = 99;</code>
       */
      @java.lang.Override
      public java.lang.String getIsPreload() {
        // Direct read of field 99.
        return isPreload_;
      }
      /**
       * <code>string is_preload = 99;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIsPreloadBytes() {
        // UTF-8 bytes of field 99.
        return com.google.protobuf.ByteString.copyFromUtf8(isPreload_);
      }
      /**
       * <code>string is_preload = 99;</code>
       */
      private void setIsPreload(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored as given.
        isPreload_ = value;
      }
      /**
       * <code>string is_preload = 99;</code>
       */
      private void clearIsPreload() {
        
        // Back to empty.
        isPreload_ = getDefaultInstance().getIsPreload();
      }
      /**
       * <code>string is_preload = 99;</code>
       */
      private void setIsPreloadBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        isPreload_ = value.toStringUtf8();
      }

      /**
       * Config field 100, the highest number; tag (100 << 3) | 2 = 802, written as 0xA2 0x06.
       */
      public static final int MODIFY_TIME_FIELD_NUMBER = 100;
      /**
       * Text for field 100.
       */
      private java.lang.String modifyTime_;
      /**
       * <code>string modify_time = 100;</code>
       */
      @java.lang.Override
      public java.lang.String getModifyTime() {
        // Direct read of field 100.
        return modifyTime_;
      }
      /**
       * <code>string modify_time = 100;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getModifyTimeBytes() {
        // UTF-8 bytes of field 100.
        return com.google.protobuf.ByteString.copyFromUtf8(modifyTime_);
      }
      /**
       * <code>string modify_time = 100;</code>
       */
      private void setModifyTime(
          java.lang.String value) {
        // Null is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  
        // Stored without any date or number check.
        modifyTime_ = value;
      }
      /**
       * <code>string modify_time = 100;</code>
       */
      private void clearModifyTime() {
        
        // Back to empty.
        modifyTime_ = getDefaultInstance().getModifyTime();
      }
      /**
       * <code>string modify_time = 100;</code>
       */
      private void setModifyTimeBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes are refused.
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 validated.
  checkByteStringIsUtf8(value);
        // Decoded text stored.
        modifyTime_ = value.toStringUtf8();
      }

      /**
       * Writes in ascending field-number order: 1 to 7, then 8 to 29, then the Platform entries
       * for 30, then 99 and 100. Single strings are skipped when empty, repeated fields write
       * every element, and getSerializedSize must follow the same rules.
       */
      @java.lang.Override
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        // Field 1 with tag 10, only when non-empty.
        if (!adspaceid_.isEmpty()) {
          output.writeString(1, getAdspaceid());
        }
        // Field 2 with tag 18.
        if (!source_.isEmpty()) {
          output.writeString(2, getSource());
        }
        // Field 3 with tag 26.
        if (!percent_.isEmpty()) {
          output.writeString(3, getPercent());
        }
        // Every fbids element is written, even an empty one, so the count survives a round trip.
        for (int i = 0; i < fbids_.size(); i++) {
          output.writeString(4, fbids_.get(i));
        }
        // Field 5 with tag 42.
        if (!fbadtype_.isEmpty()) {
          output.writeString(5, getFbadtype());
        }
        // Every gids element written with tag 50.
        for (int i = 0; i < gids_.size(); i++) {
          output.writeString(6, gids_.get(i));
        }
        // Field 7; the next field written is 8, since 30 goes later.
        if (!gadtype_.isEmpty()) {
          output.writeString(7, getGadtype());
        }
        // Field 8 with tag 66.
        if (!cacheTime_.isEmpty()) {
          output.writeString(8, getCacheTime());
        }
        // Field 9 with tag 74.
        if (!cacheCount_.isEmpty()) {
          output.writeString(9, getCacheCount());
        }
        // Field 10 with tag 82.
        if (!frequencyDay_.isEmpty()) {
          output.writeString(10, getFrequencyDay());
        }
        // Field 11 with tag 90.
        if (!intervalSec_.isEmpty()) {
          output.writeString(11, getIntervalSec());
        }
        // Field 12 with tag 98.
        if (!ncrt_.isEmpty()) {
          output.writeString(12, getNcrt());
        }
        // Field 13 with tag 106.
        if (!pre_.isEmpty()) {
          output.writeString(13, getPre());
        }
        // Field 14 with tag 114.
        if (!rt_.isEmpty()) {
          output.writeString(14, getRt());
        }
        // Field 15 with tag 122, the last one-byte tag.
        if (!splashGclknotice_.isEmpty()) {
          output.writeString(15, getSplashGclknotice());
        }
        // Field 16 with the two-byte tag 130.
        if (!timeLoad_.isEmpty()) {
          output.writeString(16, getTimeLoad());
        }
        // Field 17 with tag 138.
        if (!enableClose_.isEmpty()) {
          output.writeString(17, getEnableClose());
        }
        // Field 18 with tag 146.
        if (!timeShow_.isEmpty()) {
          output.writeString(18, getTimeShow());
        }
        // Field 19 with tag 154.
        if (!btnColor_.isEmpty()) {
          output.writeString(19, getBtnColor());
        }
        // Field 20 with tag 162.
        if (!btnFlash_.isEmpty()) {
          output.writeString(20, getBtnFlash());
        }
        // Field 21 with tag 170.
        if (!sdkDebug_.isEmpty()) {
          output.writeString(21, getSdkDebug());
        }
        // Field 22 with tag 178.
        if (!loadTimeout_.isEmpty()) {
          output.writeString(22, getLoadTimeout());
        }
        // Field 23 with tag 186.
        if (!experimentSwitch_.isEmpty()) {
          output.writeString(23, getExperimentSwitch());
        }
        // Field 24 with tag 194.
        if (!reqStrategyInterval_.isEmpty()) {
          output.writeString(24, getReqStrategyInterval());
        }
        // Field 25 with tag 202.
        if (!onlyCtxClick_.isEmpty()) {
          output.writeString(25, getOnlyCtxClick());
        }
        // Field 26 with tag 210.
        if (!cacheStrategy_.isEmpty()) {
          output.writeString(26, getCacheStrategy());
        }
        // Field 27 with tag 218.
        if (!skipTime_.isEmpty()) {
          output.writeString(27, getSkipTime());
        }
        // Field 28 with tag 226.
        if (!showCountdown_.isEmpty()) {
          output.writeString(28, getShowCountdown());
        }
        // Field 29 with tag 234.
        if (!showClose_.isEmpty()) {
          output.writeString(29, getShowClose());
        }
        // Each Platform goes out as tag 242, whose varint is 0xF2 0x01, then the element's length
        // and bytes.
        for (int i = 0; i < platforms_.size(); i++) {
          output.writeMessage(30, platforms_.get(i));
        }
        // Field 99 uses the two-byte tag 794 (0x9A 0x06).
        if (!isPreload_.isEmpty()) {
          output.writeString(99, getIsPreload());
        }
        // Field 100 is last, with tag 802.
        if (!modifyTime_.isEmpty()) {
          output.writeString(100, getModifyTime());
        }
      }

      /**
       * Sums exactly what writeTo emits, under the same conditions, and caches the result.
       */
      @java.lang.Override
      public int getSerializedSize() {
        // -1 means not yet computed for this instance.
        int size = memoizedSerializedSize;
        // Reuses the total from an earlier call.
        if (size != -1) return size;

        // Each block below adds one field's bytes.
        size = 0;
        // Tag, varint length and UTF-8 bytes; adspaceid "42" costs 1 + 1 + 2 = 4.
        if (!adspaceid_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(1, getAdspaceid());
        }
        // Field 2, counted only when non-empty.
        if (!source_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(2, getSource());
        }
        // Field 3, counted only when non-empty.
        if (!percent_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(3, getPercent());
        }
        {
          // Tagless payload total for fbids.
          int dataSize = 0;
          for (int i = 0; i < fbids_.size(); i++) {
            // Length prefix plus UTF-8 bytes per element; "x" gives 2.
            dataSize += com.google.protobuf.CodedOutputStream
              .computeStringSizeNoTag(fbids_.get(i));
          }
          // Adds the payload total.
          size += dataSize;
          // One tag byte per element because field 4 is below 16; three elements of "x" cost 3 * 2
          // + 3 = 9 bytes.
          size += 1 * getFbidsList().size();
        }
        // Field 5, counted only when non-empty.
        if (!fbadtype_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(5, getFbadtype());
        }
        {
          // Tagless payload total for gids.
          int dataSize = 0;
          for (int i = 0; i < gids_.size(); i++) {
            // Same per-element sizing as fbids.
            dataSize += com.google.protobuf.CodedOutputStream
              .computeStringSizeNoTag(gids_.get(i));
          }
          // Adds the payload total.
          size += dataSize;
          // One tag byte per gids element; an empty list adds 0.
          size += 1 * getGidsList().size();
        }
        // Field 7, counted only when non-empty.
        if (!gadtype_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(7, getGadtype());
        }
        // Field 8, still a one-byte tag.
        if (!cacheTime_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(8, getCacheTime());
        }
        // Field 9.
        if (!cacheCount_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(9, getCacheCount());
        }
        // Field 10.
        if (!frequencyDay_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(10, getFrequencyDay());
        }
        // Field 11.
        if (!intervalSec_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(11, getIntervalSec());
        }
        // Field 12.
        if (!ncrt_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(12, getNcrt());
        }
        // Field 13.
        if (!pre_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(13, getPre());
        }
        // Field 14.
        if (!rt_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(14, getRt());
        }
        // Field 15, the last one-byte tag.
        if (!splashGclknotice_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(15, getSplashGclknotice());
        }
        // From field 16 on, computeStringSize counts a two-byte tag: time_load "5" costs 2 + 1 + 1
        // = 4 bytes.
        if (!timeLoad_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(16, getTimeLoad());
        }
        // Field 17, two-byte tag.
        if (!enableClose_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(17, getEnableClose());
        }
        // Field 18.
        if (!timeShow_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(18, getTimeShow());
        }
        // Field 19.
        if (!btnColor_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(19, getBtnColor());
        }
        // Field 20.
        if (!btnFlash_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(20, getBtnFlash());
        }
        // Field 21.
        if (!sdkDebug_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(21, getSdkDebug());
        }
        // Field 22.
        if (!loadTimeout_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(22, getLoadTimeout());
        }
        // Field 23.
        if (!experimentSwitch_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(23, getExperimentSwitch());
        }
        // Field 24.
        if (!reqStrategyInterval_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(24, getReqStrategyInterval());
        }
        // Field 25.
        if (!onlyCtxClick_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(25, getOnlyCtxClick());
        }
        // Field 26.
        if (!cacheStrategy_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(26, getCacheStrategy());
        }
        // Field 27.
        if (!skipTime_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(27, getSkipTime());
        }
        // Field 28.
        if (!showCountdown_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(28, getShowCountdown());
        }
        // Field 29.
        if (!showClose_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(29, getShowClose());
        }
        // Two tag bytes, the length prefix and the Platform's own size per element; an empty
        // Platform adds 2 + 1 = 3.
        for (int i = 0; i < platforms_.size(); i++) {
          size += com.google.protobuf.CodedOutputStream
            .computeMessageSize(30, platforms_.get(i));
        }
        // Field 99: is_preload "1" costs 2 + 1 + 1 = 4 bytes.
        if (!isPreload_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(99, getIsPreload());
        }
        // Field 100, also a two-byte tag.
        if (!modifyTime_.isEmpty()) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(100, getModifyTime());
        }
        // Cached for later calls and for AdSourceConfig's length prefix for this element.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Parses one Config from a ByteString via the runtime and MERGE_FROM_STREAM.
       */
      public static Config parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      /**
       * Registry variant; the registry reaches nested Platform parsing.
       */
      public static Config parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      /**
       * byte[] variant; malformed input throws InvalidProtocolBufferException.
       */
      public static Config parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      /**
       * byte[] variant with a registry.
       */
      public static Config parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      /**
       * Reads the stream to its end as one Config.
       */
      public static Config parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      /**
       * Stream variant with a registry.
       */
      public static Config parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Length-prefixed read; returns null at end of stream.
       */
      public static Config parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      /**
       * Delimited variant with a registry.
       */
      public static Config parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Parses from a caller-held CodedInputStream.
       */
      public static Config parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      /**
       * CodedInputStream variant with a registry.
       */
      public static Config parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * Builder starting at the frozen default; the first change copies it.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      /**
       * Builder holding a copy of prototype, merged into the default.
       */
      public static Builder newBuilder(Config prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code Config}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Config, Builder> implements
          // @@protoc_insertion_point(builder_implements:Config)
          ConfigOrBuilder {
        // Construct using com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass.AdSourceConfig.Config.newBuilder()
        private Builder() {
          // Starts on DEFAULT_INSTANCE; every mutator below calls copyOnWrite first.
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string adspaceid = 1;</code>
         */
        @java.lang.Override
        public java.lang.String getAdspaceid() {
          // Reads field 1 from the builder's current instance.
          return instance.getAdspaceid();
        }
        /**
         * <code>string adspaceid = 1;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getAdspaceidBytes() {
          // UTF-8 bytes of field 1.
          return instance.getAdspaceidBytes();
        }
        /**
         * <code>string adspaceid = 1;</code>
         */
        public Builder setAdspaceid(
            java.lang.String value) {
          // Detach from any shared instance before writing.
          copyOnWrite();
          // The instance setter refuses null after the copy.
          instance.setAdspaceid(value);
          // Returns this for chaining.
          return this;
        }
        /**
         * <code>string adspaceid = 1;</code>
         */
        public Builder clearAdspaceid() {
          // Detach, then reset field 1.
          copyOnWrite();
          instance.clearAdspaceid();
          return this;
        }
        /**
         * <code>string adspaceid = 1;</code>
         */
        public Builder setAdspaceidBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 1 from validated bytes.
          copyOnWrite();
          instance.setAdspaceidBytes(value);
          return this;
        }

        /**
         * <code>string source = 2;</code>
         */
        @java.lang.Override
        public java.lang.String getSource() {
          // Reads field 2 from the current instance.
          return instance.getSource();
        }
        /**
         * <code>string source = 2;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getSourceBytes() {
          return instance.getSourceBytes();
        }
        /**
         * <code>string source = 2;</code>
         */
        public Builder setSource(
            java.lang.String value) {
          // Detach, then set field 2.
          copyOnWrite();
          instance.setSource(value);
          return this;
        }
        /**
         * <code>string source = 2;</code>
         */
        public Builder clearSource() {
          // Detach, then clear field 2.
          copyOnWrite();
          instance.clearSource();
          return this;
        }
        /**
         * <code>string source = 2;</code>
         */
        public Builder setSourceBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 2 from bytes.
          copyOnWrite();
          instance.setSourceBytes(value);
          return this;
        }

        /**
         * <code>string percent = 3;</code>
         */
        @java.lang.Override
        public java.lang.String getPercent() {
          // Reads field 3.
          return instance.getPercent();
        }
        /**
         * <code>string percent = 3;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getPercentBytes() {
          return instance.getPercentBytes();
        }
        /**
         * <code>string percent = 3;</code>
         */
        public Builder setPercent(
            java.lang.String value) {
          // Detach, then set field 3.
          copyOnWrite();
          instance.setPercent(value);
          return this;
        }
        /**
         * <code>string percent = 3;</code>
         */
        public Builder clearPercent() {
          // Detach, then clear field 3.
          copyOnWrite();
          instance.clearPercent();
          return this;
        }
        /**
         * <code>string percent = 3;</code>
         */
        public Builder setPercentBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 3 from bytes.
          copyOnWrite();
          instance.setPercentBytes(value);
          return this;
        }

        /**
         * <code>repeated string fbids = 4;</code>
         */
        @java.lang.Override
        public java.util.List<java.lang.String>
            getFbidsList() {
          // Read-only wrapper so list changes go through copyOnWrite.
          return java.util.Collections.unmodifiableList(
              instance.getFbidsList());
        }
        /**
         * <code>repeated string fbids = 4;</code>
         */
        @java.lang.Override
        public int getFbidsCount() {
          // Element count of fbids.
          return instance.getFbidsCount();
        }
        /**
         * <code>repeated string fbids = 4;</code>
         */
        @java.lang.Override
        public java.lang.String getFbids(int index) {
          // Element at index from fbids.
          return instance.getFbids(index);
        }
        /**
         * <code>repeated string fbids = 4;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getFbidsBytes(int index) {
          // UTF-8 bytes of one fbids element.
          return instance.getFbidsBytes(index);
        }
        /**
         * <code>repeated string fbids = 4;</code>
         */
        public Builder setFbids(
            int index, java.lang.String value) {
          // Detach, then replace at an existing index.
          copyOnWrite();
          instance.setFbids(index, value);
          return this;
        }
        /**
         * <code>repeated string fbids = 4;</code>
         */
        public Builder addFbids(
            java.lang.String value) {
          // Detach, then append.
          copyOnWrite();
          instance.addFbids(value);
          return this;
        }
        /**
         * <code>repeated string fbids = 4;</code>
         */
        public Builder addAllFbids(
            java.lang.Iterable<java.lang.String> values) {
          // Detach, then append all values.
          copyOnWrite();
          instance.addAllFbids(values);
          return this;
        }
        /**
         * <code>repeated string fbids = 4;</code>
         */
        public Builder clearFbids() {
          // Detach, then empty fbids.
          copyOnWrite();
          instance.clearFbids();
          return this;
        }
        /**
         * <code>repeated string fbids = 4;</code>
         */
        public Builder addFbidsBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then append validated bytes.
          copyOnWrite();
          instance.addFbidsBytes(value);
          return this;
        }

        /**
         * <code>string fbadtype = 5;</code>
         */
        @java.lang.Override
        public java.lang.String getFbadtype() {
          // Reads field 5.
          return instance.getFbadtype();
        }
        /**
         * <code>string fbadtype = 5;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getFbadtypeBytes() {
          return instance.getFbadtypeBytes();
        }
        /**
         * <code>string fbadtype = 5;</code>
         */
        public Builder setFbadtype(
            java.lang.String value) {
          // Detach, then set field 5.
          copyOnWrite();
          instance.setFbadtype(value);
          return this;
        }
        /**
         * <code>string fbadtype = 5;</code>
         */
        public Builder clearFbadtype() {
          // Detach, then clear field 5.
          copyOnWrite();
          instance.clearFbadtype();
          return this;
        }
        /**
         * <code>string fbadtype = 5;</code>
         */
        public Builder setFbadtypeBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 5 from bytes.
          copyOnWrite();
          instance.setFbadtypeBytes(value);
          return this;
        }

        /**
         * <code>repeated string gids = 6;</code>
         */
        @java.lang.Override
        public java.util.List<java.lang.String>
            getGidsList() {
          // Read-only wrapper over gids.
          return java.util.Collections.unmodifiableList(
              instance.getGidsList());
        }
        /**
         * <code>repeated string gids = 6;</code>
         */
        @java.lang.Override
        public int getGidsCount() {
          // Element count of gids.
          return instance.getGidsCount();
        }
        /**
         * <code>repeated string gids = 6;</code>
         */
        @java.lang.Override
        public java.lang.String getGids(int index) {
          // Element at index from gids.
          return instance.getGids(index);
        }
        /**
         * <code>repeated string gids = 6;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getGidsBytes(int index) {
          // UTF-8 bytes of one gids element.
          return instance.getGidsBytes(index);
        }
        /**
         * <code>repeated string gids = 6;</code>
         */
        public Builder setGids(
            int index, java.lang.String value) {
          // Detach, then replace at an existing index.
          copyOnWrite();
          instance.setGids(index, value);
          return this;
        }
        /**
         * <code>repeated string gids = 6;</code>
         */
        public Builder addGids(
            java.lang.String value) {
          // Detach, then append.
          copyOnWrite();
          instance.addGids(value);
          return this;
        }
        /**
         * <code>repeated string gids = 6;</code>
         */
        public Builder addAllGids(
            java.lang.Iterable<java.lang.String> values) {
          // Detach, then append all values.
          copyOnWrite();
          instance.addAllGids(values);
          return this;
        }
        /**
         * <code>repeated string gids = 6;</code>
         */
        public Builder clearGids() {
          // Detach, then empty gids.
          copyOnWrite();
          instance.clearGids();
          return this;
        }
        /**
         * <code>repeated string gids = 6;</code>
         */
        public Builder addGidsBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then append validated bytes.
          copyOnWrite();
          instance.addGidsBytes(value);
          return this;
        }

        /**
         * <code>string gadtype = 7;</code>
         */
        @java.lang.Override
        public java.lang.String getGadtype() {
          // Reads field 7.
          return instance.getGadtype();
        }
        /**
         * <code>string gadtype = 7;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getGadtypeBytes() {
          return instance.getGadtypeBytes();
        }
        /**
         * <code>string gadtype = 7;</code>
         */
        public Builder setGadtype(
            java.lang.String value) {
          // Detach, then set field 7.
          copyOnWrite();
          instance.setGadtype(value);
          return this;
        }
        /**
         * <code>string gadtype = 7;</code>
         */
        public Builder clearGadtype() {
          // Detach, then clear field 7.
          copyOnWrite();
          instance.clearGadtype();
          return this;
        }
        /**
         * <code>string gadtype = 7;</code>
         */
        public Builder setGadtypeBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 7 from bytes.
          copyOnWrite();
          instance.setGadtypeBytes(value);
          return this;
        }

        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        @java.lang.Override
        public java.util.List<Platform> getPlatformsList() {
          // Read-only wrapper over platforms.
          return java.util.Collections.unmodifiableList(
              instance.getPlatformsList());
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        @java.lang.Override
        public int getPlatformsCount() {
          // Element count of platforms.
          return instance.getPlatformsCount();
        }/**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        @java.lang.Override
        public Platform getPlatforms(int index) {
          // Platform at index.
          return instance.getPlatforms(index);
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        public Builder setPlatforms(
            int index, Platform value) {
          // Detach, then replace a Platform; null throws.
          copyOnWrite();
          instance.setPlatforms(index, value);
          return this;
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        public Builder setPlatforms(
            int index, Platform.Builder builderForValue) {
          // Detach, then replace with a Platform built from builderForValue.
          copyOnWrite();
          instance.setPlatforms(index,
              builderForValue);
          return this;
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        public Builder addPlatforms(Platform value) {
          // Detach, then append a Platform.
          copyOnWrite();
          instance.addPlatforms(value);
          return this;
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        public Builder addPlatforms(
            int index, Platform value) {
          // Detach, then insert at index 0..size.
          copyOnWrite();
          instance.addPlatforms(index, value);
          return this;
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        public Builder addPlatforms(
            Platform.Builder builderForValue) {
          // Detach, then append the built Platform.
          copyOnWrite();
          instance.addPlatforms(builderForValue);
          return this;
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        public Builder addPlatforms(
            int index, Platform.Builder builderForValue) {
          // Detach, then insert the built Platform.
          copyOnWrite();
          instance.addPlatforms(index, builderForValue);
          return this;
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        public Builder addAllPlatforms(
            java.lang.Iterable<? extends Platform> values) {
          // Detach, then append all Platforms in order.
          copyOnWrite();
          instance.addAllPlatforms(values);
          return this;
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        public Builder clearPlatforms() {
          // Detach, then empty platforms.
          copyOnWrite();
          instance.clearPlatforms();
          return this;
        }
        /**
         * <code>repeated .Config.Platform platforms = 30;</code>
         */
        public Builder removePlatforms(int index) {
          // Detach, then remove by position.
          copyOnWrite();
          instance.removePlatforms(index);
          return this;
        }

        /**
         * <code>string cacheTime = 8;</code>
         */
        @java.lang.Override
        public java.lang.String getCacheTime() {
          // Reads field 8.
          return instance.getCacheTime();
        }
        /**
         * <code>string cacheTime = 8;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getCacheTimeBytes() {
          return instance.getCacheTimeBytes();
        }
        /**
         * <code>string cacheTime = 8;</code>
         */
        public Builder setCacheTime(
            java.lang.String value) {
          // Detach, then set field 8.
          copyOnWrite();
          instance.setCacheTime(value);
          return this;
        }
        /**
         * <code>string cacheTime = 8;</code>
         */
        public Builder clearCacheTime() {
          // Detach, then clear field 8.
          copyOnWrite();
          instance.clearCacheTime();
          return this;
        }
        /**
         * <code>string cacheTime = 8;</code>
         */
        public Builder setCacheTimeBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 8 from bytes.
          copyOnWrite();
          instance.setCacheTimeBytes(value);
          return this;
        }

        /**
         * <code>string cacheCount = 9;</code>
         */
        @java.lang.Override
        public java.lang.String getCacheCount() {
          // Reads field 9.
          return instance.getCacheCount();
        }
        /**
         * <code>string cacheCount = 9;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getCacheCountBytes() {
          return instance.getCacheCountBytes();
        }
        /**
         * <code>string cacheCount = 9;</code>
         */
        public Builder setCacheCount(
            java.lang.String value) {
          // Detach, then set field 9.
          copyOnWrite();
          instance.setCacheCount(value);
          return this;
        }
        /**
         * <code>string cacheCount = 9;</code>
         */
        public Builder clearCacheCount() {
          // Detach, then clear field 9.
          copyOnWrite();
          instance.clearCacheCount();
          return this;
        }
        /**
         * <code>string cacheCount = 9;</code>
         */
        public Builder setCacheCountBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 9 from bytes.
          copyOnWrite();
          instance.setCacheCountBytes(value);
          return this;
        }

        /**
         * <code>string frequencyDay = 10;</code>
         */
        @java.lang.Override
        public java.lang.String getFrequencyDay() {
          // Reads field 10.
          return instance.getFrequencyDay();
        }
        /**
         * <code>string frequencyDay = 10;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getFrequencyDayBytes() {
          return instance.getFrequencyDayBytes();
        }
        /**
         * <code>string frequencyDay = 10;</code>
         */
        public Builder setFrequencyDay(
            java.lang.String value) {
          // Detach, then set field 10.
          copyOnWrite();
          instance.setFrequencyDay(value);
          return this;
        }
        /**
         * <code>string frequencyDay = 10;</code>
         */
        public Builder clearFrequencyDay() {
          // Detach, then clear field 10.
          copyOnWrite();
          instance.clearFrequencyDay();
          return this;
        }
        /**
         * <code>string frequencyDay = 10;</code>
         */
        public Builder setFrequencyDayBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 10 from bytes.
          copyOnWrite();
          instance.setFrequencyDayBytes(value);
          return this;
        }

        /**
         * <code>string intervalSec = 11;</code>
         */
        @java.lang.Override
        public java.lang.String getIntervalSec() {
          // Reads field 11.
          return instance.getIntervalSec();
        }
        /**
         * <code>string intervalSec = 11;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getIntervalSecBytes() {
          return instance.getIntervalSecBytes();
        }
        /**
         * <code>string intervalSec = 11;</code>
         */
        public Builder setIntervalSec(
            java.lang.String value) {
          // Detach, then set field 11.
          copyOnWrite();
          instance.setIntervalSec(value);
          return this;
        }
        /**
         * <code>string intervalSec = 11;</code>
         */
        public Builder clearIntervalSec() {
          // Detach, then clear field 11.
          copyOnWrite();
          instance.clearIntervalSec();
          return this;
        }
        /**
         * <code>string intervalSec = 11;</code>
         */
        public Builder setIntervalSecBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 11 from bytes.
          copyOnWrite();
          instance.setIntervalSecBytes(value);
          return this;
        }

        /**
         * <code>string ncrt = 12;</code>
         */
        @java.lang.Override
        public java.lang.String getNcrt() {
          // Reads field 12.
          return instance.getNcrt();
        }
        /**
         * <code>string ncrt = 12;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getNcrtBytes() {
          return instance.getNcrtBytes();
        }
        /**
         * <code>string ncrt = 12;</code>
         */
        public Builder setNcrt(
            java.lang.String value) {
          // Detach, then set field 12.
          copyOnWrite();
          instance.setNcrt(value);
          return this;
        }
        /**
         * <code>string ncrt = 12;</code>
         */
        public Builder clearNcrt() {
          // Detach, then clear field 12.
          copyOnWrite();
          instance.clearNcrt();
          return this;
        }
        /**
         * <code>string ncrt = 12;</code>
         */
        public Builder setNcrtBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 12 from bytes.
          copyOnWrite();
          instance.setNcrtBytes(value);
          return this;
        }

        /**
         * <code>string pre = 13;</code>
         */
        @java.lang.Override
        public java.lang.String getPre() {
          // Reads field 13.
          return instance.getPre();
        }
        /**
         * <code>string pre = 13;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getPreBytes() {
          return instance.getPreBytes();
        }
        /**
         * <code>string pre = 13;</code>
         */
        public Builder setPre(
            java.lang.String value) {
          // Detach, then set field 13.
          copyOnWrite();
          instance.setPre(value);
          return this;
        }
        /**
         * <code>string pre = 13;</code>
         */
        public Builder clearPre() {
          // Detach, then clear field 13.
          copyOnWrite();
          instance.clearPre();
          return this;
        }
        /**
         * <code>string pre = 13;</code>
         */
        public Builder setPreBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 13 from bytes.
          copyOnWrite();
          instance.setPreBytes(value);
          return this;
        }

        /**
         * <code>string rt = 14;</code>
         */
        @java.lang.Override
        public java.lang.String getRt() {
          // Reads field 14.
          return instance.getRt();
        }
        /**
         * <code>string rt = 14;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getRtBytes() {
          return instance.getRtBytes();
        }
        /**
         * <code>string rt = 14;</code>
         */
        public Builder setRt(
            java.lang.String value) {
          // Detach, then set field 14.
          copyOnWrite();
          instance.setRt(value);
          return this;
        }
        /**
         * <code>string rt = 14;</code>
         */
        public Builder clearRt() {
          // Detach, then clear field 14.
          copyOnWrite();
          instance.clearRt();
          return this;
        }
        /**
         * <code>string rt = 14;</code>
         */
        public Builder setRtBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 14 from bytes.
          copyOnWrite();
          instance.setRtBytes(value);
          return this;
        }

        /**
         * <code>string splash_gclknotice = 15;</code>
         */
        @java.lang.Override
        public java.lang.String getSplashGclknotice() {
          // Reads field 15.
          return instance.getSplashGclknotice();
        }
        /**
         * <code>string splash_gclknotice = 15;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getSplashGclknoticeBytes() {
          return instance.getSplashGclknoticeBytes();
        }
        /**
         * <code>string splash_gclknotice = 15;</code>
         */
        public Builder setSplashGclknotice(
            java.lang.String value) {
          // Detach, then set field 15.
          copyOnWrite();
          instance.setSplashGclknotice(value);
          return this;
        }
        /**
         * <code>string splash_gclknotice = 15;</code>
         */
        public Builder clearSplashGclknotice() {
          // Detach, then clear field 15.
          copyOnWrite();
          instance.clearSplashGclknotice();
          return this;
        }
        /**
         * <code>string splash_gclknotice = 15;</code>
         */
        public Builder setSplashGclknoticeBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 15 from bytes.
          copyOnWrite();
          instance.setSplashGclknoticeBytes(value);
          return this;
        }

        /**
         * <code>string time_load = 16;</code>
         */
        @java.lang.Override
        public java.lang.String getTimeLoad() {
          // Reads field 16.
          return instance.getTimeLoad();
        }
        /**
         * <code>string time_load = 16;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getTimeLoadBytes() {
          return instance.getTimeLoadBytes();
        }
        /**
         * <code>string time_load = 16;</code>
         */
        public Builder setTimeLoad(
            java.lang.String value) {
          // Detach, then set field 16.
          copyOnWrite();
          instance.setTimeLoad(value);
          return this;
        }
        /**
         * <code>string time_load = 16;</code>
         */
        public Builder clearTimeLoad() {
          // Detach, then clear field 16.
          copyOnWrite();
          instance.clearTimeLoad();
          return this;
        }
        /**
         * <code>string time_load = 16;</code>
         */
        public Builder setTimeLoadBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 16 from bytes.
          copyOnWrite();
          instance.setTimeLoadBytes(value);
          return this;
        }

        /**
         * <code>string enableClose = 17;</code>
         */
        @java.lang.Override
        public java.lang.String getEnableClose() {
          // Reads field 17.
          return instance.getEnableClose();
        }
        /**
         * <code>string enableClose = 17;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getEnableCloseBytes() {
          return instance.getEnableCloseBytes();
        }
        /**
         * <code>string enableClose = 17;</code>
         */
        public Builder setEnableClose(
            java.lang.String value) {
          // Detach, then set field 17.
          copyOnWrite();
          instance.setEnableClose(value);
          return this;
        }
        /**
         * <code>string enableClose = 17;</code>
         */
        public Builder clearEnableClose() {
          // Detach, then clear field 17.
          copyOnWrite();
          instance.clearEnableClose();
          return this;
        }
        /**
         * <code>string enableClose = 17;</code>
         */
        public Builder setEnableCloseBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 17 from bytes.
          copyOnWrite();
          instance.setEnableCloseBytes(value);
          return this;
        }

        /**
         * <code>string time_show = 18;</code>
         */
        @java.lang.Override
        public java.lang.String getTimeShow() {
          // Reads field 18.
          return instance.getTimeShow();
        }
        /**
         * <code>string time_show = 18;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getTimeShowBytes() {
          return instance.getTimeShowBytes();
        }
        /**
         * <code>string time_show = 18;</code>
         */
        public Builder setTimeShow(
            java.lang.String value) {
          // Detach, then set field 18.
          copyOnWrite();
          instance.setTimeShow(value);
          return this;
        }
        /**
         * <code>string time_show = 18;</code>
         */
        public Builder clearTimeShow() {
          // Detach, then clear field 18.
          copyOnWrite();
          instance.clearTimeShow();
          return this;
        }
        /**
         * <code>string time_show = 18;</code>
         */
        public Builder setTimeShowBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 18 from bytes.
          copyOnWrite();
          instance.setTimeShowBytes(value);
          return this;
        }

        /**
         * <code>string btnColor = 19;</code>
         */
        @java.lang.Override
        public java.lang.String getBtnColor() {
          // Reads field 19.
          return instance.getBtnColor();
        }
        /**
         * <code>string btnColor = 19;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getBtnColorBytes() {
          return instance.getBtnColorBytes();
        }
        /**
         * <code>string btnColor = 19;</code>
         */
        public Builder setBtnColor(
            java.lang.String value) {
          // Detach, then set field 19.
          copyOnWrite();
          instance.setBtnColor(value);
          return this;
        }
        /**
         * <code>string btnColor = 19;</code>
         */
        public Builder clearBtnColor() {
          // Detach, then clear field 19.
          copyOnWrite();
          instance.clearBtnColor();
          return this;
        }
        /**
         * <code>string btnColor = 19;</code>
         */
        public Builder setBtnColorBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 19 from bytes.
          copyOnWrite();
          instance.setBtnColorBytes(value);
          return this;
        }

        /**
         * <code>string btnFlash = 20;</code>
         */
        @java.lang.Override
        public java.lang.String getBtnFlash() {
          // Reads field 20.
          return instance.getBtnFlash();
        }
        /**
         * <code>string btnFlash = 20;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getBtnFlashBytes() {
          return instance.getBtnFlashBytes();
        }
        /**
         * <code>string btnFlash = 20;</code>
         */
        public Builder setBtnFlash(
            java.lang.String value) {
          // Detach, then set field 20.
          copyOnWrite();
          instance.setBtnFlash(value);
          return this;
        }
        /**
         * <code>string btnFlash = 20;</code>
         */
        public Builder clearBtnFlash() {
          // Detach, then clear field 20.
          copyOnWrite();
          instance.clearBtnFlash();
          return this;
        }
        /**
         * <code>string btnFlash = 20;</code>
         */
        public Builder setBtnFlashBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 20 from bytes.
          copyOnWrite();
          instance.setBtnFlashBytes(value);
          return this;
        }

        /**
         * <code>string sdkDebug = 21;</code>
         */
        @java.lang.Override
        public java.lang.String getSdkDebug() {
          // Reads field 21.
          return instance.getSdkDebug();
        }
        /**
         * <code>string sdkDebug = 21;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getSdkDebugBytes() {
          return instance.getSdkDebugBytes();
        }
        /**
         * <code>string sdkDebug = 21;</code>
         */
        public Builder setSdkDebug(
            java.lang.String value) {
          // Detach, then set field 21.
          copyOnWrite();
          instance.setSdkDebug(value);
          return this;
        }
        /**
         * <code>string sdkDebug = 21;</code>
         */
        public Builder clearSdkDebug() {
          // Detach, then clear field 21.
          copyOnWrite();
          instance.clearSdkDebug();
          return this;
        }
        /**
         * <code>string sdkDebug = 21;</code>
         */
        public Builder setSdkDebugBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 21 from bytes.
          copyOnWrite();
          instance.setSdkDebugBytes(value);
          return this;
        }

        /**
         * <code>string loadTimeout = 22;</code>
         */
        @java.lang.Override
        public java.lang.String getLoadTimeout() {
          // Reads field 22.
          return instance.getLoadTimeout();
        }
        /**
         * <code>string loadTimeout = 22;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getLoadTimeoutBytes() {
          return instance.getLoadTimeoutBytes();
        }
        /**
         * <code>string loadTimeout = 22;</code>
         */
        public Builder setLoadTimeout(
            java.lang.String value) {
          // Detach, then set field 22.
          copyOnWrite();
          instance.setLoadTimeout(value);
          return this;
        }
        /**
         * <code>string loadTimeout = 22;</code>
         */
        public Builder clearLoadTimeout() {
          // Detach, then clear field 22.
          copyOnWrite();
          instance.clearLoadTimeout();
          return this;
        }
        /**
         * <code>string loadTimeout = 22;</code>
         */
        public Builder setLoadTimeoutBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 22 from bytes.
          copyOnWrite();
          instance.setLoadTimeoutBytes(value);
          return this;
        }

        /**
         * <code>string experimentSwitch = 23;</code>
         */
        @java.lang.Override
        public java.lang.String getExperimentSwitch() {
          // Reads field 23.
          return instance.getExperimentSwitch();
        }
        /**
         * <code>string experimentSwitch = 23;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getExperimentSwitchBytes() {
          return instance.getExperimentSwitchBytes();
        }
        /**
         * <code>string experimentSwitch = 23;</code>
         */
        public Builder setExperimentSwitch(
            java.lang.String value) {
          // Detach, then set field 23.
          copyOnWrite();
          instance.setExperimentSwitch(value);
          return this;
        }
        /**
         * <code>string experimentSwitch = 23;</code>
         */
        public Builder clearExperimentSwitch() {
          // Detach, then clear field 23.
          copyOnWrite();
          instance.clearExperimentSwitch();
          return this;
        }
        /**
         * <code>string experimentSwitch = 23;</code>
         */
        public Builder setExperimentSwitchBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 23 from bytes.
          copyOnWrite();
          instance.setExperimentSwitchBytes(value);
          return this;
        }

        /**
         * <code>string reqStrategyInterval = 24;</code>
         */
        @java.lang.Override
        public java.lang.String getReqStrategyInterval() {
          // Reads field 24.
          return instance.getReqStrategyInterval();
        }
        /**
         * <code>string reqStrategyInterval = 24;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getReqStrategyIntervalBytes() {
          return instance.getReqStrategyIntervalBytes();
        }
        /**
         * <code>string reqStrategyInterval = 24;</code>
         */
        public Builder setReqStrategyInterval(
            java.lang.String value) {
          // Detach, then set field 24.
          copyOnWrite();
          instance.setReqStrategyInterval(value);
          return this;
        }
        /**
         * <code>string reqStrategyInterval = 24;</code>
         */
        public Builder clearReqStrategyInterval() {
          // Detach, then clear field 24.
          copyOnWrite();
          instance.clearReqStrategyInterval();
          return this;
        }
        /**
         * <code>string reqStrategyInterval = 24;</code>
         */
        public Builder setReqStrategyIntervalBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 24 from bytes.
          copyOnWrite();
          instance.setReqStrategyIntervalBytes(value);
          return this;
        }

        /**
         * <code>string only_ctx_click = 25;</code>
         */
        @java.lang.Override
        public java.lang.String getOnlyCtxClick() {
          // Reads field 25.
          return instance.getOnlyCtxClick();
        }
        /**
         * <code>string only_ctx_click = 25;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getOnlyCtxClickBytes() {
          return instance.getOnlyCtxClickBytes();
        }
        /**
         * <code>string only_ctx_click = 25;</code>
         */
        public Builder setOnlyCtxClick(
            java.lang.String value) {
          // Detach, then set field 25.
          copyOnWrite();
          instance.setOnlyCtxClick(value);
          return this;
        }
        /**
         * <code>string only_ctx_click = 25;</code>
         */
        public Builder clearOnlyCtxClick() {
          // Detach, then clear field 25.
          copyOnWrite();
          instance.clearOnlyCtxClick();
          return this;
        }
        /**
         * <code>string only_ctx_click = 25;</code>
         */
        public Builder setOnlyCtxClickBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 25 from bytes.
          copyOnWrite();
          instance.setOnlyCtxClickBytes(value);
          return this;
        }

        /**
         * <code>string cache_strategy = 26;</code>
         */
        @java.lang.Override
        public java.lang.String getCacheStrategy() {
          // Reads field 26.
          return instance.getCacheStrategy();
        }
        /**
         * <code>string cache_strategy = 26;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getCacheStrategyBytes() {
          return instance.getCacheStrategyBytes();
        }
        /**
         * <code>string cache_strategy = 26;</code>
         */
        public Builder setCacheStrategy(
            java.lang.String value) {
          // Detach, then set field 26.
          copyOnWrite();
          instance.setCacheStrategy(value);
          return this;
        }
        /**
         * <code>string cache_strategy = 26;</code>
         */
        public Builder clearCacheStrategy() {
          // Detach, then clear field 26.
          copyOnWrite();
          instance.clearCacheStrategy();
          return this;
        }
        /**
         * <code>string cache_strategy = 26;</code>
         */
        public Builder setCacheStrategyBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 26 from bytes.
          copyOnWrite();
          instance.setCacheStrategyBytes(value);
          return this;
        }

        /**
         * <code>string skip_time = 27;</code>
         */
        @java.lang.Override
        public java.lang.String getSkipTime() {
          // Reads field 27.
          return instance.getSkipTime();
        }
        /**
         * <code>string skip_time = 27;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getSkipTimeBytes() {
          return instance.getSkipTimeBytes();
        }
        /**
         * <code>string skip_time = 27;</code>
         */
        public Builder setSkipTime(
            java.lang.String value) {
          // Detach, then set field 27.
          copyOnWrite();
          instance.setSkipTime(value);
          return this;
        }
        /**
         * <code>string skip_time = 27;</code>
         */
        public Builder clearSkipTime() {
          // Detach, then clear field 27.
          copyOnWrite();
          instance.clearSkipTime();
          return this;
        }
        /**
         * <code>string skip_time = 27;</code>
         */
        public Builder setSkipTimeBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 27 from bytes.
          copyOnWrite();
          instance.setSkipTimeBytes(value);
          return this;
        }

        /**
         * <code>string show_countdown = 28;</code>
         */
        @java.lang.Override
        public java.lang.String getShowCountdown() {
          // Reads field 28.
          return instance.getShowCountdown();
        }
        /**
         * <code>string show_countdown = 28;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getShowCountdownBytes() {
          return instance.getShowCountdownBytes();
        }
        /**
         * <code>string show_countdown = 28;</code>
         */
        public Builder setShowCountdown(
            java.lang.String value) {
          // Detach, then set field 28.
          copyOnWrite();
          instance.setShowCountdown(value);
          return this;
        }
        /**
         * <code>string show_countdown = 28;</code>
         */
        public Builder clearShowCountdown() {
          // Detach, then clear field 28.
          copyOnWrite();
          instance.clearShowCountdown();
          return this;
        }
        /**
         * <code>string show_countdown = 28;</code>
         */
        public Builder setShowCountdownBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 28 from bytes.
          copyOnWrite();
          instance.setShowCountdownBytes(value);
          return this;
        }

        /**
         * <code>string show_close = 29;</code>
         */
        @java.lang.Override
        public java.lang.String getShowClose() {
          // Reads field 29.
          return instance.getShowClose();
        }
        /**
         * <code>string show_close = 29;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getShowCloseBytes() {
          return instance.getShowCloseBytes();
        }
        /**
         * <code>string show_close = 29;</code>
         */
        public Builder setShowClose(
            java.lang.String value) {
          // Detach, then set field 29.
          copyOnWrite();
          instance.setShowClose(value);
          return this;
        }
        /**
         * <code>string show_close = 29;</code>
         */
        public Builder clearShowClose() {
          // Detach, then clear field 29.
          copyOnWrite();
          instance.clearShowClose();
          return this;
        }
        /**
         * <code>string show_close = 29;</code>
         */
        public Builder setShowCloseBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 29 from bytes.
          copyOnWrite();
          instance.setShowCloseBytes(value);
          return this;
        }

        /**
         * <code>string is_preload = 99;</code>
         */
        @java.lang.Override
        public java.lang.String getIsPreload() {
          // Reads field 99.
          return instance.getIsPreload();
        }
        /**
         * <code>string is_preload = 99;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getIsPreloadBytes() {
          return instance.getIsPreloadBytes();
        }
        /**
         * <code>string is_preload = 99;</code>
         */
        public Builder setIsPreload(
            java.lang.String value) {
          // Detach, then set field 99.
          copyOnWrite();
          instance.setIsPreload(value);
          return this;
        }
        /**
         * <code>string is_preload = 99;</code>
         */
        public Builder clearIsPreload() {
          // Detach, then clear field 99.
          copyOnWrite();
          instance.clearIsPreload();
          return this;
        }
        /**
         * <code>string is_preload = 99;</code>
         */
        public Builder setIsPreloadBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 99 from bytes.
          copyOnWrite();
          instance.setIsPreloadBytes(value);
          return this;
        }

        /**
         * <code>string modify_time = 100;</code>
         */
        @java.lang.Override
        public java.lang.String getModifyTime() {
          // Reads field 100.
          return instance.getModifyTime();
        }
        /**
         * <code>string modify_time = 100;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getModifyTimeBytes() {
          return instance.getModifyTimeBytes();
        }
        /**
         * <code>string modify_time = 100;</code>
         */
        public Builder setModifyTime(
            java.lang.String value) {
          // Detach, then set field 100.
          copyOnWrite();
          instance.setModifyTime(value);
          return this;
        }
        /**
         * <code>string modify_time = 100;</code>
         */
        public Builder clearModifyTime() {
          // Detach, then clear field 100.
          copyOnWrite();
          instance.clearModifyTime();
          return this;
        }
        /**
         * <code>string modify_time = 100;</code>
         */
        public Builder setModifyTimeBytes(
            com.google.protobuf.ByteString value) {
          // Detach, then set field 100 from bytes.
          copyOnWrite();
          instance.setModifyTimeBytes(value);
          return this;
        }

        // @@protoc_insertion_point(builder_scope:Config)
      }
      /**
       * Config's runtime entry point, with the same branches as AdSourceConfig's dynamicMethod but
       * over Config's fields and its nested Platform list.
       */
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            // Fresh Config with empty fields and shared empty lists.
            return new Config();
          }
          case IS_INITIALIZED: {
            // No field is examined; any non-null result counts as initialized.
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            // Freezes fbids, gids and platforms so a built Config cannot be changed through its
            // lists.
            fbids_.makeImmutable();
            gids_.makeImmutable();
            platforms_.makeImmutable();
            return null;
          }
          case NEW_BUILDER: {
            // New Builder starting at DEFAULT_INSTANCE.
            return new Builder();
          }
          case VISIT: {
            // The visitor combines each field of this Config with the same field of other.
            Visitor visitor = (Visitor) arg0;
            Config other = (Config) arg1;
            // Non-empty stands in for presence; during a merge an empty adspaceid in other leaves
            // this value.
            adspaceid_ = visitor.visitString(!adspaceid_.isEmpty(), adspaceid_,
                !other.adspaceid_.isEmpty(), other.adspaceid_);
            source_ = visitor.visitString(!source_.isEmpty(), source_,
                !other.source_.isEmpty(), other.source_);
            percent_ = visitor.visitString(!percent_.isEmpty(), percent_,
                !other.percent_.isEmpty(), other.percent_);
            // Lists are combined by the visitor; in a merge other's fbids follow the current ones.
            fbids_= visitor.visitList(fbids_, other.fbids_);
            fbadtype_ = visitor.visitString(!fbadtype_.isEmpty(), fbadtype_,
                !other.fbadtype_.isEmpty(), other.fbadtype_);
            gids_= visitor.visitList(gids_, other.gids_);
            gadtype_ = visitor.visitString(!gadtype_.isEmpty(), gadtype_,
                !other.gadtype_.isEmpty(), other.gadtype_);
            // Platform lists combine the same way; elements are kept whole, not merged field by
            // field.
            platforms_= visitor.visitList(platforms_, other.platforms_);
            cacheTime_ = visitor.visitString(!cacheTime_.isEmpty(), cacheTime_,
                !other.cacheTime_.isEmpty(), other.cacheTime_);
            cacheCount_ = visitor.visitString(!cacheCount_.isEmpty(), cacheCount_,
                !other.cacheCount_.isEmpty(), other.cacheCount_);
            frequencyDay_ = visitor.visitString(!frequencyDay_.isEmpty(), frequencyDay_,
                !other.frequencyDay_.isEmpty(), other.frequencyDay_);
            intervalSec_ = visitor.visitString(!intervalSec_.isEmpty(), intervalSec_,
                !other.intervalSec_.isEmpty(), other.intervalSec_);
            ncrt_ = visitor.visitString(!ncrt_.isEmpty(), ncrt_,
                !other.ncrt_.isEmpty(), other.ncrt_);
            pre_ = visitor.visitString(!pre_.isEmpty(), pre_,
                !other.pre_.isEmpty(), other.pre_);
            rt_ = visitor.visitString(!rt_.isEmpty(), rt_,
                !other.rt_.isEmpty(), other.rt_);
            splashGclknotice_ = visitor.visitString(!splashGclknotice_.isEmpty(), splashGclknotice_,
                !other.splashGclknotice_.isEmpty(), other.splashGclknotice_);
            timeLoad_ = visitor.visitString(!timeLoad_.isEmpty(), timeLoad_,
                !other.timeLoad_.isEmpty(), other.timeLoad_);
            enableClose_ = visitor.visitString(!enableClose_.isEmpty(), enableClose_,
                !other.enableClose_.isEmpty(), other.enableClose_);
            timeShow_ = visitor.visitString(!timeShow_.isEmpty(), timeShow_,
                !other.timeShow_.isEmpty(), other.timeShow_);
            btnColor_ = visitor.visitString(!btnColor_.isEmpty(), btnColor_,
                !other.btnColor_.isEmpty(), other.btnColor_);
            btnFlash_ = visitor.visitString(!btnFlash_.isEmpty(), btnFlash_,
                !other.btnFlash_.isEmpty(), other.btnFlash_);
            sdkDebug_ = visitor.visitString(!sdkDebug_.isEmpty(), sdkDebug_,
                !other.sdkDebug_.isEmpty(), other.sdkDebug_);
            loadTimeout_ = visitor.visitString(!loadTimeout_.isEmpty(), loadTimeout_,
                !other.loadTimeout_.isEmpty(), other.loadTimeout_);
            experimentSwitch_ = visitor.visitString(!experimentSwitch_.isEmpty(), experimentSwitch_,
                !other.experimentSwitch_.isEmpty(), other.experimentSwitch_);
            reqStrategyInterval_ = visitor.visitString(!reqStrategyInterval_.isEmpty(), reqStrategyInterval_,
                !other.reqStrategyInterval_.isEmpty(), other.reqStrategyInterval_);
            onlyCtxClick_ = visitor.visitString(!onlyCtxClick_.isEmpty(), onlyCtxClick_,
                !other.onlyCtxClick_.isEmpty(), other.onlyCtxClick_);
            cacheStrategy_ = visitor.visitString(!cacheStrategy_.isEmpty(), cacheStrategy_,
                !other.cacheStrategy_.isEmpty(), other.cacheStrategy_);
            skipTime_ = visitor.visitString(!skipTime_.isEmpty(), skipTime_,
                !other.skipTime_.isEmpty(), other.skipTime_);
            showCountdown_ = visitor.visitString(!showCountdown_.isEmpty(), showCountdown_,
                !other.showCountdown_.isEmpty(), other.showCountdown_);
            showClose_ = visitor.visitString(!showClose_.isEmpty(), showClose_,
                !other.showClose_.isEmpty(), other.showClose_);
            isPreload_ = visitor.visitString(!isPreload_.isEmpty(), isPreload_,
                !other.isPreload_.isEmpty(), other.isPreload_);
            // field 100 is the last pair combined.
            modifyTime_ = visitor.visitString(!modifyTime_.isEmpty(), modifyTime_,
                !other.modifyTime_.isEmpty(), other.modifyTime_);
            if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                .INSTANCE) {
              bitField0_ |= other.bitField0_;
            }
            // Returns this Config with the combined values.
            return this;
          }
          case MERGE_FROM_STREAM: {
            // arg0 is the stream; arg1 is the registry passed to nested Platform reads.
            com.google.protobuf.CodedInputStream input =
                (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                (com.google.protobuf.ExtensionRegistryLite) arg1;
            try {
              boolean done = false;
              // Reads tags until this Config's bytes end.
              while (!done) {
                // Inside AdSourceConfig the stream's limit is this element's length, so readTag
                // returns 0 at its end.
                int tag = input.readTag();
                switch (tag) {
                  // Tag 0 ends this Config.
                  case 0:
                    done = true;
                    break;
                  default: {
                    // Unknown tags are skipped and dropped; false means an end-group tag.
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                  case 10: {
                    // Tag 10 is field 1; invalid UTF-8 throws.
                    java.lang.String s = input.readStringRequireUtf8();

                    // Last value of field 1 wins.
                    adspaceid_ = s;
                    break;
                  }
                  case 18: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 18 is field 2.
                    source_ = s;
                    break;
                  }
                  // Tag 26 here is the string field 3, while in AdSourceConfig tag 26 is a Config
                  // element; tags only have meaning within their own message.
                  case 26: {
                    java.lang.String s = input.readStringRequireUtf8();

                    percent_ = s;
                    break;
                  }
                  case 34: {
                    // Tag 34 adds one fbids element; the string is read before the list is copied.
                    java.lang.String s = input.readStringRequireUtf8();
                    if (!fbids_.isModifiable()) {
                      fbids_ =
                          com.google.protobuf.GeneratedMessageLite.mutableCopy(fbids_);
                    }
                    // Appended in input order; duplicates kept.
                    fbids_.add(s);
                    break;
                  }
                  case 42: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 42 is field 5.
                    fbadtype_ = s;
                    break;
                  }
                  case 50: {
                    // Tag 50 adds one gids element.
                    java.lang.String s = input.readStringRequireUtf8();
                    if (!gids_.isModifiable()) {
                      gids_ =
                          com.google.protobuf.GeneratedMessageLite.mutableCopy(gids_);
                    }
                    // Appended in input order.
                    gids_.add(s);
                    break;
                  }
                  case 58: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 58 is field 7.
                    gadtype_ = s;
                    break;
                  }
                  case 66: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 66 is field 8.
                    cacheTime_ = s;
                    break;
                  }
                  case 74: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 74 is field 9.
                    cacheCount_ = s;
                    break;
                  }
                  case 82: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 82 is field 10.
                    frequencyDay_ = s;
                    break;
                  }
                  case 90: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 90 is field 11.
                    intervalSec_ = s;
                    break;
                  }
                  case 98: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 98 is field 12.
                    ncrt_ = s;
                    break;
                  }
                  case 106: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 106 is field 13.
                    pre_ = s;
                    break;
                  }
                  case 114: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 114 is field 14.
                    rt_ = s;
                    break;
                  }
                  case 122: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 122 is field 15.
                    splashGclknotice_ = s;
                    break;
                  }
                  // Tag 130 is field 16, the first two-byte tag; readTag returns the whole decoded
                  // value, so the switch can match it directly.
                  case 130: {
                    java.lang.String s = input.readStringRequireUtf8();

                    timeLoad_ = s;
                    break;
                  }
                  case 138: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 138 is field 17.
                    enableClose_ = s;
                    break;
                  }
                  case 146: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 146 is field 18.
                    timeShow_ = s;
                    break;
                  }
                  case 154: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 154 is field 19.
                    btnColor_ = s;
                    break;
                  }
                  case 162: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 162 is field 20.
                    btnFlash_ = s;
                    break;
                  }
                  case 170: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 170 is field 21.
                    sdkDebug_ = s;
                    break;
                  }
                  case 178: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 178 is field 22.
                    loadTimeout_ = s;
                    break;
                  }
                  case 186: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 186 is field 23.
                    experimentSwitch_ = s;
                    break;
                  }
                  case 194: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 194 is field 24.
                    reqStrategyInterval_ = s;
                    break;
                  }
                  case 202: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 202 is field 25.
                    onlyCtxClick_ = s;
                    break;
                  }
                  case 210: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 210 is field 26.
                    cacheStrategy_ = s;
                    break;
                  }
                  case 218: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 218 is field 27.
                    skipTime_ = s;
                    break;
                  }
                  case 226: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 226 is field 28.
                    showCountdown_ = s;
                    break;
                  }
                  case 234: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Tag 234 is field 29.
                    showClose_ = s;
                    break;
                  }
                  // Tag 242 = (30 << 3) | 2, one Platform element.
                  case 242: {
                    // The first Platform meets the shared empty list, so a mutable copy is made
                    // first.
                    if (!platforms_.isModifiable()) {
                      platforms_ =
                          com.google.protobuf.GeneratedMessageLite.mutableCopy(platforms_);
                     }
                    // Reads a length prefix and parses that many bytes through Platform's parser,
                    // then appends.
                    platforms_.add(
                        input.readMessage(Platform.parser(), extensionRegistry));
                    break;
                  }
                  // Tag 794 = (99 << 3) | 2 is field 99.
                  case 794: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Last value of field 99 wins.
                    isPreload_ = s;
                    break;
                  }
                  // Tag 802 = (100 << 3) | 2 is field 100.
                  case 802: {
                    java.lang.String s = input.readStringRequireUtf8();

                    // Last value of field 100 wins.
                    modifyTime_ = s;
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Partial Config attached and rethrown unchecked, since dynamicMethod declares no
              // checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Other IO failures become InvalidProtocolBufferException before the same wrap.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          case GET_DEFAULT_INSTANCE: {
            // Reached directly or by fall-through after a normal parse; returns the shared
            // default.
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Double-checked locking around the one-time parser creation.
            if (PARSER == null) {    synchronized (Config.class) {
                if (PARSER == null) {
                  // Parser that builds Configs from DEFAULT_INSTANCE.
                  PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                }
              }
            }
            // The same parser for every caller.
            return PARSER;
          }
          default: {
            // Any other step is not supported.
            throw new UnsupportedOperationException();
          }
        }
      }


      // @@protoc_insertion_point(class_scope:Config)
      private static final Config DEFAULT_INSTANCE;
      static {
        // Created once when Config loads; shared by every builder, parse and clear call.
        DEFAULT_INSTANCE = new Config();
        // Frozen so its lists refuse changes and builders must copy before writing.
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static Config getDefaultInstance() {
        // The same empty, frozen Config on every call.
        return DEFAULT_INSTANCE;
      }

      /**
       * Lazily set by GET_PARSER; volatile so the double-checked locking publishes it safely.
       */
      private static volatile com.google.protobuf.Parser<Config> PARSER;

      public static com.google.protobuf.Parser<Config> parser() {
        // Goes through GET_PARSER, which builds the parser on first use; AdSourceConfig's parser
        // reaches it for each tag 26.
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
  }

}
