/*
 * Stand-in for the ad image hosts (GET .../adimg/<name>.png): a plain solid placeholder PNG, made in
 * code. The colour follows the name, so different creatives look different; a "<w>x<h>" in the name
 * sets the size (640x360 by default).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class AdImageHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(name);
        boolean sized = size.find();
        BufferedImage image = new BufferedImage(sized ? Integer.parseInt(size.group(1)) : 640,
                sized ? Integer.parseInt(size.group(2)) : 360, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.reply(exchange, 200, "image/png", png.toByteArray());
    }
}
