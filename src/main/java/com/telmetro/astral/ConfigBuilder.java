/*
 * Accumulates six optional message fields and records which ones are present in `bitField`. The
 * bits are 1 `serverPort_`, 2 `alterId_`, 4 `transport_`, 8 `tag_`, 16 `tls_` and 32 `multiplex_`.
 * Data comes in through `mergeMessage`, either from another message or from what `mergeFrom`
 * parses off a stream. It goes out through `buildPartial`, which copies values and presence bits
 * into a new `ByteStringValue`. `build` adds an initialization check on top of that, and `clone`
 * round-trips the builder's state through `buildPartial` and `mergeMessage`.
 */
package com.telmetro.astral;

public final class ConfigBuilder extends ProtoMessageBase {
    public int alterId_;
    public int bitField;
    public int multiplex_;
    public int serverPort_;
    public int tag_;
    public ProtoStringList tls_;
    public ProtoStringList transport_;

    @Override
    public final ProtoMessage build() {
        // `buildPartial` never checks required state. Only `build` rejects a result that is not
        // initialized, by throwing `UninitializedMessageException`.
        ByteStringValue result = buildPartial();
        if (result.isInitialized()) {
            return result;
        }
        throw new UninitializedMessageException();
    }

    @Override
    public final Object clone() {
        ConfigBuilder configBuilder = new ConfigBuilder();
        // The new builder starts with `bitField` 0 and both lists set to EMPTY. Because of that,
        // the merge below assigns the lists directly instead of combining them.
        ProtoStringList protoStringList = ProtoStringList.EMPTY;
        configBuilder.tls_ = protoStringList;
        configBuilder.transport_ = protoStringList;
        configBuilder.mergeMessage(buildPartial());
        return configBuilder;
    }

    @Override
    public final ProtoMessageBuilder internalMergeFrom(MessageType messageType) {
        mergeMessage((ByteStringValue) messageType);
        return this;
    }

    @Override
    public final ProtoBuilderBase mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        // `unfinished` is set only when parsing fails with `InvalidProtocolBufferException`. Any
        // other `Throwable` is rethrown without merging anything.
        ByteStringValue unfinished = null;
        ByteStringValue parsed;
        try {
            try {
                parsed = (ByteStringValue) ByteStringValue.PARSER.parsePartialFrom(input, registry);
            } catch (InvalidProtocolBufferException e) {
                unfinished = (ByteStringValue) e.unfinishedMessage;
                throw e;
            }
        } catch (Throwable th) {
            // keep what was read before the failure
            if (unfinished != null) {
                mergeMessage(unfinished);
            }
            throw th;
        }
        mergeMessage(parsed);
        return this;
    }

    public final void mergeMessage(ByteStringValue byteStringValue) {
        // Merging the default instance is a complete no-op: no fields, no extensions and no
        // unknown fields are touched.
        if (byteStringValue == ByteStringValue.DEFAULT_INSTANCE) {
            return;
        }
        // Scalar fields overwrite. A bit set in the source copies that value here and sets the
        // same bit locally, while fields the source lacks keep their current value. For example, a
        // source `bitField_` of 9 copies only `serverPort_` and `tag_`.
        if ((byteStringValue.bitField_ & 1) == 1) {
            int value = byteStringValue.serverPort_;
            this.bitField |= 1;
            this.serverPort_ = value;
        }
        if ((byteStringValue.bitField_ & 2) == 2) {
            int value = byteStringValue.alterId_;
            this.bitField |= 2;
            this.alterId_ = value;
        }
        if ((byteStringValue.bitField_ & 4) == 4) {
            ProtoStringList protoStringList = byteStringValue.transport_;
            // List fields combine rather than replace when both sides have the field and the local
            // list is not EMPTY. In that case `ProtoStringListBuilder` builds a new list from the
            // local one merged with the source's. Otherwise the source's list is assigned
            // directly.
            if ((this.bitField & 4) == 4) {
                ProtoStringList protoStringList2 = this.transport_;
                if (protoStringList2 != ProtoStringList.EMPTY) {
                    ProtoStringListBuilder builder = ProtoStringList.newBuilder(protoStringList2);
                    builder.merge(protoStringList);
                    this.transport_ = builder.buildPartial();
                } else {
                    this.transport_ = protoStringList;
                }
            } else {
                this.transport_ = protoStringList;
            }
            this.bitField |= 4;
        }
        if ((byteStringValue.bitField_ & 8) == 8) {
            int value = byteStringValue.tag_;
            this.bitField |= 8;
            this.tag_ = value;
        }
        if ((byteStringValue.bitField_ & 16) == 16) {
            ProtoStringList protoStringList3 = byteStringValue.tls_;
            if ((this.bitField & 16) == 16) {
                ProtoStringList protoStringList4 = this.tls_;
                if (protoStringList4 != ProtoStringList.EMPTY) {
                    ProtoStringListBuilder builder = ProtoStringList.newBuilder(protoStringList4);
                    builder.merge(protoStringList3);
                    this.tls_ = builder.buildPartial();
                } else {
                    this.tls_ = protoStringList3;
                }
            } else {
                this.tls_ = protoStringList3;
            }
            this.bitField |= 16;
        }
        if ((byteStringValue.bitField_ & 32) == 32) {
            int value = byteStringValue.multiplex_;
            this.bitField |= 32;
            this.multiplex_ = value;
        }
        mergeExtensionFields(byteStringValue);
        // Unknown fields accumulate: the source's unknown fields are appended after the ones
        // already held.
        this.unknownFields = this.unknownFields.concat(byteStringValue.unknownFields);
    }

    public final ByteStringValue buildPartial() {
        ByteStringValue byteStringValue = new ByteStringValue(this);
        // carry each set presence bit over to the message
        int fromBits = this.bitField;
        // All six values are copied regardless of presence; only bits set here mark them present
        // in the message. For example, `bitField` 5 gives `toBits` 5, so `serverPort_` and
        // `transport_` are present and the other four count as absent.
        int toBits = (fromBits & 1) != 1 ? 0 : 1;
        byteStringValue.serverPort_ = this.serverPort_;
        if ((fromBits & 2) == 2) {
            toBits |= 2;
        }
        byteStringValue.alterId_ = this.alterId_;
        if ((fromBits & 4) == 4) {
            toBits |= 4;
        }
        byteStringValue.transport_ = this.transport_;
        if ((fromBits & 8) == 8) {
            toBits |= 8;
        }
        byteStringValue.tag_ = this.tag_;
        if ((fromBits & 16) == 16) {
            toBits |= 16;
        }
        byteStringValue.tls_ = this.tls_;
        if ((fromBits & 32) == 32) {
            toBits |= 32;
        }
        byteStringValue.multiplex_ = this.multiplex_;
        byteStringValue.bitField_ = toBits;
        return byteStringValue;
    }
}
