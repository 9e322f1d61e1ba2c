/*
 * One truck image, held as bytes and as a string, with its MIME type, image type and owning Truck.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class TruckImage {

    public UUID TruckImageId;
    public Truck Truck;
    public byte[] ImageContent;
    public String ImageContentString64;
    public String MimeType;
    public String ImageType;
}
