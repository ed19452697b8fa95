/*
 * Device stand-in: the phone side of KLPokerPlatformDelegate for the desktop backend. Sign-in
 * answers the session id from the setting klpoker.session, the top-up item list is the store's
 * catalogue (itemcodes.json), billing answers unpaid, analytics calls are logged, and text is
 * rendered to PNG bytes with java.awt the way KLPokerAndroidDelegate does it with android.graphics.
 */
package com.valsanex.klpoker.desktop;

import com.badlogic.gdx.Gdx;
import com.beltania.game.common.model.Session;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.KLPokerPlatformDelegate;

import javax.imageio.ImageIO;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DesktopDelegate implements InvocationHandler {

    /** Every analytics call, as "name [arguments]", for whoever wants to see them. */
    public static final List<String> analytics = new ArrayList<>();

    public static KLPokerPlatformDelegate create() {
        return (KLPokerPlatformDelegate) Proxy.newProxyInstance(DesktopDelegate.class.getClassLoader(),
                new Class<?>[]{KLPokerPlatformDelegate.class}, new DesktopDelegate());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "sdkLogin":
                ((KLPokerPlatformDelegate.SdkLoginCallback) args[0])
                        .loginReturn(1, System.getProperty("klpoker.session", "desktop-player"), Session.Platform.Mobile);
                return null;
            case "sdkTopUpCodeRequest":
                KLPoker.getInstance().setTopUpList(catalogue());
                return null;
            case "sdkTopUpPurchase":
                // the billing stand-in: nothing is ever paid
                ((KLPokerPlatformDelegate.SdkTopUpCallback) args[0]).topUpReturn("");
                return null;
            case "createFont":
                return drawText((String) args[0], (Integer) args[1], (Integer) args[2], (Boolean) args[3],
                        0, 0, false, args.length > 4 ? (String) args[4] : "");
            case "drawMultiLineEllipsizedText":
                return drawText((String) args[0], (Integer) args[1], (Integer) args[2], (Boolean) args[3],
                        (Float) args[4], (Float) args[5], (Boolean) args[6], args.length > 7 ? (String) args[7] : "");
            case "toString":
                return "DesktopDelegate";
            default:
                String call = method.getName() + (args == null ? "" : " " + Arrays.toString(args));
                synchronized (analytics) {
                    analytics.add(call);
                }
                if (Gdx.app != null) {
                    Gdx.app.log("Analytics", call);
                }
                return null;
        }
    }

    /** The store's items, each with its usd price and game amount, as AndroidLauncher lists them. */
    static KLPoker.ItemList[] catalogue() {
        try (InputStream in = DesktopDelegate.class.getResourceAsStream("/itemcodes.json")) {
            List<Map<String, Object>> codes = new ObjectMapper().readValue(in, new TypeReference<List<Map<String, Object>>>() {});
            KLPoker.ItemList[] items = new KLPoker.ItemList[codes.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = new KLPoker.ItemList();
                items[i].setItemCode((String) codes.get(i).get("itemcode"));
                items[i].setItemType((String) codes.get(i).get("itemtype"));
                for (Map<?, ?> price : (List<Map<?, ?>>) codes.get(i).get("value")) {
                    double amount = ((Number) price.get("amount")).doubleValue();
                    if ("usd".equals(price.get("currency"))) {
                        items[i].setCurrency("USD");
                        items[i].setItemPrice(String.format("%,.2f", amount));
                    } else if ("game".equals(price.get("currency"))) {
                        items[i].setItemAmount(String.format("%,d", (long) amount));
                    }
                }
            }
            return items;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Renders text as a PNG. With a width limit the text wraps to it; with ellipsize the image is
     * heightLimit tall and overflowing text ends in "...". Otherwise the image fits the text.
     */
    static byte[] drawText(String text, int size, int argb, boolean bold, float heightLimit, float widthLimit,
                           boolean ellipsize, String align) {
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D measure = scratch.createGraphics();
        measure.setFont(new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, size));
        FontMetrics metrics = measure.getFontMetrics();
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (widthLimit > 0 && line.length() > 0 && metrics.stringWidth(candidate) > widthLimit) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            lines.add(line.toString());
        }
        int lineHeight = metrics.getHeight();
        if (ellipsize) {
            int fit = Math.max(1, (int) (heightLimit / lineHeight));
            if (lines.size() > fit) {
                lines = new ArrayList<>(lines.subList(0, fit));
                String last = lines.get(fit - 1);
                lines.set(fit - 1, last.substring(0, Math.max(0, last.length() - 3)) + "...");
            }
        }
        int width = (int) widthLimit;
        if (width <= 0) {
            for (String line : lines) {
                width = Math.max(width, metrics.stringWidth(line));
            }
        }
        int height = ellipsize ? (int) heightLimit : lineHeight * lines.size();
        measure.dispose();

        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(measure.getFont());
        g.setColor(new java.awt.Color(argb, true));
        for (int i = 0; i < lines.size(); i++) {
            int x = "Center".equals(align) ? (width - metrics.stringWidth(lines.get(i))) / 2
                    : "Right".equals(align) ? width - metrics.stringWidth(lines.get(i)) : 0;
            g.drawString(lines.get(i), x, i * lineHeight + metrics.getAscent());
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
