/*
 * Holds a protocol-buffer-style record of ten optional scalar, enum and sub-message fields plus a
 * repeated list of nested DataMessage items, and reads and writes it in tag-and-wire-type form.
 * The parsing constructor reads tags until a 0 tag, stores each field and sets its bit in
 * bitField0, and keeps unrecognised fields and unknown enum numbers in unknownFields. writeTo and
 * getSerializedSize emit only fields whose bit is set. isInitialized and getSerializedSize cache
 * their results and nothing here resets them, so fields must not change after the first call.
 */
package com.telmetro.astral;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataMessage extends ProtoMessageLike {
    public static final DataParser PARSER = new DataParser(2);
    /**
     * One bit per present field: 1 kind, 2 timestamp, 4 weight, 8 ratio, 16 level, 32 rank, 64
     * flagCode, 128 nested, 256 mode, 512 priority; items has no bit, its size stands for
     * presence.
     */
    public int bitField0;
    public DataKind kind;
    public long timestamp;
    public float weight;
    public double ratio;
    public int level;
    public int rank;
    public int flagCode;
    public Nested nested;
    public List items;
    public int mode;
    public int priority;
    public final UnknownFieldSet unknownFields;
    /**
     * Tri-state cache for isInitialized: -1 not yet checked, 1 initialized, 0 not.
     */
    public byte initialized = -1;
    /**
     * -1 until getSerializedSize first runs, then holds the cached byte count.
     */
    public int memoizedSize = -1;

    public DataMessage() {
        // Fields stay null or zero here until initFields runs, as the static block does for
        // DEFAULT_INSTANCE.
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public DataMessage(ProtoBuilderBase builder) {
        this.unknownFields = builder.unknownFields;
    }

    @Override
    public final ProtoMessageOrBuilder newBuilderForType() {
        return DataBuilder.newBuilder();
    }

    @Override
    public final ProtoMessageOrBuilder toBuilder() {
        DataBuilder builder = DataBuilder.newBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.initialized;
        if (b == 1) return true;
        if (b == 0) return false;
        // A set nested message must itself be initialized; an unset one is not checked.
        if ((this.bitField0 & 128) == 128 && !this.nested.isInitialized()) {
            this.initialized = (byte) 0;
            return false;
        }
        // Each item is checked in turn; the first failure caches 0 and stops the scan.
        for (int i = 0; i < this.items.size(); i++) {
            if (!((DataMessage) this.items.get(i)).isInitialized()) {
                this.initialized = (byte) 0;
                return false;
            }
        }
        this.initialized = (byte) 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // Fills memoizedSize before any bytes are written.
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeEnum(1, this.kind.number);
        }
        if ((this.bitField0 & 2) == 2) {
            long v = this.timestamp;
            output.writeTag(2, 0);
            // zigzag-encoded varint; writeSInt64NoTag does the zigzag step
            output.writeSInt64NoTag(v);
        }
        if ((this.bitField0 & 4) == 4) {
            // Wire type 5 is a fixed 4-byte value; raw bits keep NaN payloads unchanged.
            output.writeTag(3, 5);
            output.writeFixed32NoTag(Float.floatToRawIntBits(this.weight));
        }
        if ((this.bitField0 & 8) == 8) {
            // Wire type 1 is a fixed 8-byte value.
            output.writeTag(4, 1);
            output.writeFixed64NoTag(Double.doubleToRawLongBits(this.ratio));
        }
        if ((this.bitField0 & 16) == 16) output.writeInt32(5, this.level);
        if ((this.bitField0 & 32) == 32) output.writeInt32(6, this.rank);
        if ((this.bitField0 & 64) == 64) output.writeInt32(7, this.flagCode);
        if ((this.bitField0 & 128) == 128) output.writeMessage(8, this.nested);
        for (int i = 0; i < this.items.size(); i++) {
            // Each item is written as its own length-delimited field-9 record, repeating the tag.
            output.writeMessage(9, (ProtoMessage) this.items.get(i));
        }
        // Priority uses bit 512 but field 10 and mode uses bit 256 but field 11, so checks run out
        // of bit order to keep output in field-number order.
        if ((this.bitField0 & 512) == 512) output.writeInt32(10, this.priority);
        if ((this.bitField0 & 256) == 256) output.writeInt32(11, this.mode);
        // Unknown fields go last, after every known field.
        output.writeUnknownFields(this.unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        int i = this.memoizedSize;
        // A cached size is returned as is, so later field changes are not reflected.
        if (i != -1) return i;
        int i2 = 0;
        if ((this.bitField0 & 1) == 1) {
            i2 = 0 + CodedOutputStream.computeEnumSize(1, this.kind.number);
        }
        if ((this.bitField0 & 2) == 2) {
            long v = this.timestamp;
            i2 += CodedOutputStream.computeTagSize(2) + CodedOutputStream.computeSInt64SizeNoTag(v);
        }
        // Fixed-width fields add the tag plus 4 or 8 bytes; for field 3 the tag 29 fits in one
        // byte, so weight adds 5.
        if ((this.bitField0 & 4) == 4) i2 += CodedOutputStream.computeTagSize(3) + 4;
        if ((this.bitField0 & 8) == 8) i2 += CodedOutputStream.computeTagSize(4) + 8;
        if ((this.bitField0 & 16) == 16) i2 += CodedOutputStream.computeInt32Size(5, this.level);
        if ((this.bitField0 & 32) == 32) i2 += CodedOutputStream.computeInt32Size(6, this.rank);
        if ((this.bitField0 & 64) == 64) i2 += CodedOutputStream.computeInt32Size(7, this.flagCode);
        if ((this.bitField0 & 128) == 128) i2 += CodedOutputStream.computeMessageSize(8, this.nested);
        for (int i3 = 0; i3 < this.items.size(); i3++) {
            i2 += CodedOutputStream.computeMessageSize(9, (ProtoMessage) this.items.get(i3));
        }
        if ((this.bitField0 & 512) == 512) i2 += CodedOutputStream.computeInt32Size(10, this.priority);
        if ((this.bitField0 & 256) == 256) i2 += CodedOutputStream.computeInt32Size(11, this.mode);
        // Bytes kept from unknown fields count toward the total.
        int serializedSize = i2 + this.unknownFields.size();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    public static final DataMessage DEFAULT_INSTANCE = new DataMessage();

    static {
        DEFAULT_INSTANCE.initFields();
    }

    public final void initFields() {
        // Defaults for every field; items starts as a shared immutable empty list, so parsing must
        // replace it before adding.
        this.kind = DataKind.BYTE;
        this.timestamp = 0;
        this.weight = 0.0f;
        this.ratio = 0.0d;
        this.level = 0;
        this.rank = 0;
        this.flagCode = 0;
        this.nested = Nested.DEFAULT_INSTANCE;
        this.items = Collections.emptyList();
        this.mode = 0;
        this.priority = 0;
    }

    public DataMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            initFields();
            // Bit 256 here records that items has been swapped for a fresh ArrayList during this
            // parse.
            int mutable_bitField0_ = 0;
            UnknownFieldSetBuilder unknownFields = new UnknownFieldSetBuilder();
            // Skipped fields and unknown enum values are written through this stream into the
            // unknownFields builder.
            CodedOutputStream output = CodedOutputStream.newInstance(unknownFields, 1);
            boolean done = false;
            try {
                while (!done) {
                    // A tag is field number shifted left 3 bits OR wire type, e.g. 8 is field 1
                    // varint and 66 is field 8 length-delimited (8 << 3 | 2); 0 marks end of
                    // input.
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag != 8) {
                        if (tag != 16) {
                            if (tag != 88) {
                                if (tag == 40) {
                                    this.bitField0 |= 16;
                                    this.level = input.readInt32();
                                } else if (tag == 48) {
                                    this.bitField0 |= 32;
                                    this.rank = input.readInt32();
                                } else if (tag != 80) {
                                    switch (tag) {
                                        case 29:
                                            this.bitField0 |= 4;
                                            this.weight = Float.intBitsToFloat(input.readFixed32());
                                            break;
                                        case 33:
                                            this.bitField0 |= 8;
                                            this.ratio = Double.longBitsToDouble(input.readFixed64());
                                            break;
                                        case 56:
                                            this.bitField0 |= 64;
                                            this.flagCode = input.readInt32();
                                            break;
                                        case 66:
                                            NestedBuilder subBuilder = null;
                                            // If field 8 was already read, the new record is
                                            // merged into a copy of the old one, so repeated
                                            // field-8 records combine rather than replace.
                                            if ((this.bitField0 & 128) == 128) {
                                                Nested nestedValue = this.nested;
                                                nestedValue.getClass();
                                                NestedBuilder subBuilder2 = new NestedBuilder(0);
                                                subBuilder2.mergeFrom(nestedValue);
                                                subBuilder = subBuilder2;
                                            }
                                            Nested nestedValue2 = (Nested) input.readMessage(Nested.PARSER, extensionRegistry);
                                            this.nested = nestedValue2;
                                            if (subBuilder != null) {
                                                subBuilder.mergeFrom(nestedValue2);
                                                this.nested = subBuilder.build();
                                            }
                                            this.bitField0 |= 128;
                                            break;
                                        case 74:
                                            // The first field-9 record swaps the immutable empty
                                            // list for an ArrayList; later ones append to it.
                                            if ((mutable_bitField0_ & 256) != 256) {
                                                this.items = new ArrayList();
                                                mutable_bitField0_ |= 256;
                                            }
                                            this.items.add(input.readMessage(DataMessage.PARSER, extensionRegistry));
                                            break;
                                        default:
                                            // skipField copies the unrecognised field into output;
                                            // a false return ends the loop.
                                            if (!input.skipField(tag, output)) {
                                                done = true;
                                                break;
                                            }
                                            break;
                                    }
                                } else {
                                    this.bitField0 |= 512;
                                    this.priority = input.readInt32();
                                }
                            } else {
                                this.bitField0 |= 256;
                                this.mode = input.readInt32();
                            }
                        } else {
                            this.bitField0 |= 2;
                            long zzToLong = input.readInt64();
                            // zigzag-decode
                            this.timestamp = (-(zzToLong & 1)) ^ (zzToLong >>> 1);
                        }
                    } else {
                        int rawValue = input.readInt32();
                        DataKind value = DataKind.forNumber(rawValue);
                        // An enum number DataKind does not know is kept as its raw tag and value
                        // in unknownFields, leaving kind and bit 1 untouched.
                        if (value == null) {
                            output.writeRawVarint32(tag);
                            output.writeRawVarint32(rawValue);
                        } else {
                            this.bitField0 |= 1;
                            this.kind = value;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching the partly filled message lets a caller inspect what was read before
                // the failure.
                e.unfinishedMessage = this;
                throw e;
            } catch (IOException e2) {
                // Other I/O failures are wrapped into the same exception type, also carrying the
                // partial message.
                InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                e3.unfinishedMessage = this;
                throw e3;
            } finally {
                // Runs on success and on failure, so items is unmodifiable either way once a
                // record was read.
                if ((mutable_bitField0_ & 256) == 256) this.items = Collections.unmodifiableList(this.items);
                try {
                    // Pushes any bytes the stream still holds into the builder before
                    // unknownFields is built from it.
                    output.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFields.build();
                }
            }
        } catch (Throwable t) {
            // Every throwable, checked or not, leaves the constructor as it was thrown, without
            // wrapping.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
