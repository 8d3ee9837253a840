/*
 * Copies a jar entry by entry and sends each class file through rewrite. rewrite walks the
 * constant pool and runs every Utf8 constant through rename, so names, descriptors and signatures
 * change but every pool index and all bytes after the pool stay the same. main sets map once,
 * before any entry is read.
 */
import java.io.*;
import java.util.zip.*;

/**
 * Rewrites a Kotlin compiler plugin jar built for kotlin-compiler-embeddable (IntelliJ classes
 * relocated to org.jetbrains.kotlin.com.intellij) so that it runs in kotlin-maven-plugin, whose
 * compiler (kotlin-compiler) keeps them at com.intellij. Only constant-pool strings change.
 * Usage: java tools/Unshade.java in.jar out.jar [from=to ...]   (JDK 11+ single-file launch, no
 * dependencies). Given from=to pairs (class name prefixes with '/'), it renames those instead:
 * aapt.sh uses that to move an AAR built on the old support library to AndroidX.
 */
public class Unshade {
    static String[][] map = {{"org/jetbrains/kotlin/com/intellij/", "com/intellij/"}};

    public static void main(String[] a) throws IOException {
        if (a.length > 2) {
            map = new String[a.length - 2][];
            // Each extra argument must contain '='; with limit 2, any later '=' stays in the
            // target.
            for (int i = 2; i < a.length; i++) map[i - 2] = a[i].split("=", 2);
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class")) b = rewrite(b);
                // Only the name is carried over, so time and other entry fields take
                // ZipOutputStream defaults.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(b);
                out.closeEntry();
            }
        }
    }

    static String rename(String s) {
        for (String[] m : map) {
            // Handles both the slash and dot forms, e.g. "org.jetbrains.kotlin.com.intellij.psi"
            // becomes "com.intellij.psi". Later pairs see the output of earlier ones.
            s = s.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
        }
        return s;
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());                               // magic
        out.writeInt(in.readInt());                               // minor, major
        int n = in.readUnsignedShort();
        out.writeShort(n);
        // Pool slots run from 1 to n-1.
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // DataInput's UTF format is the class file's modified UTF-8, so the length prefix
                // is recomputed.
                case 1 -> out.writeUTF(rename(in.readUTF()));
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // Long and double take two slots, so the second one is skipped.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        // Fields, methods and attributes refer to names only by pool index, so they need no
        // change.
        in.transferTo(out);                                       // rest of the class as is
        out.flush();
        return bo.toByteArray();
    }
}
