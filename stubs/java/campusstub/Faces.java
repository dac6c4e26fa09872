/*
 * Stand-in for the campus server's face comparison and for its cameras, neither of which can be
 * had here: two images are scored by their pixels (16x16 grey; the same image 100, unlike images
 * low), and a camera snapshot is a drawn frame that changes over time.
 */
package campusstub;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class Faces {
    static boolean valid(byte[] image) {
        return grey(image) != null;
    }

    static double score(byte[] a, byte[] b) {
        int[] x = grey(a), y = grey(b);
        if (x == null || y == null) return 0;
        double d = 0;
        for (int i = 0; i < x.length; i++) d += Math.abs(x[i] - y[i]);
        return Math.max(0, Math.round(1000 * (1 - d / x.length / 32)) / 10.0);
    }

    private static int[] grey(byte[] image) {
        try {
            BufferedImage src = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
            if (src == null) return null;
            BufferedImage s = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = s.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, 16, 16, null);
            g.dispose();
            return s.getRaster().getPixels(0, 0, 16, 16, new int[256]);
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] snapshot(int device, long time) throws IOException {
        BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.getHSBColor(device * 0.13f, 0.5f, 0.6f));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillOval((int) (time / 40 % 140), 40, 24, 24);
        g.fillRect(0, 112, (int) (time / 1000 % 60) * 160 / 60, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "jpg", out);
        return out.toByteArray();
    }
}
