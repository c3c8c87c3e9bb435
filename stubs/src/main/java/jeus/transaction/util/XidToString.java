/* Stand-in for the host application server's API: writes transaction ids as text and reads them back. */
package jeus.transaction.util;

import java.io.Serializable;
import java.util.Arrays;

import javax.transaction.xa.Xid;

/** The hex form is "formatId-globalTransactionId-branchQualifier", the ids in hex digits. */
public class XidToString {
    private static class XidImpl implements Xid, Serializable {
        private final int formatId;
        private final byte[] gtrid;
        private final byte[] bqual;

        XidImpl(int formatId, byte[] gtrid, byte[] bqual) {
            this.formatId = formatId;
            this.gtrid = gtrid;
            this.bqual = bqual;
        }

        public int getFormatId() {
            return formatId;
        }

        public byte[] getGlobalTransactionId() {
            return gtrid.clone();
        }

        public byte[] getBranchQualifier() {
            return bqual.clone();
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof Xid)) return false;
            Xid x = (Xid) obj;
            return x.getFormatId() == formatId && Arrays.equals(x.getGlobalTransactionId(), gtrid)
                    && Arrays.equals(x.getBranchQualifier(), bqual);
        }

        public int hashCode() {
            return formatId ^ Arrays.hashCode(gtrid) ^ Arrays.hashCode(bqual);
        }
    }

    public static String getXidHexString(Xid xid) {
        return Integer.toHexString(xid.getFormatId()) + "-" + hex(xid.getGlobalTransactionId()) + "-" + hex(xid.getBranchQualifier());
    }

    /** The xid of a hex string, null when the text is no xid. */
    public static Xid getXidFromXidHexString(String text) {
        String[] parts = text.trim().split("-", -1);
        if (parts.length != 3) return null;
        try {
            return new XidImpl((int) Long.parseLong(parts[0], 16), bytes(parts[1]), bytes(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A readable form: the format id and both ids in hex. */
    public static String getXidString(Xid xid) {
        return "Xid[formatId=" + xid.getFormatId() + ", gtrid=" + hex(xid.getGlobalTransactionId()) + ", bqual="
                + hex(xid.getBranchQualifier()) + "]";
    }

    private static String hex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) buf.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        return buf.toString();
    }

    private static byte[] bytes(String hex) {
        if (hex.length() % 2 != 0) throw new NumberFormatException(hex);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
