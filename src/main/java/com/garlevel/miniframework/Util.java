package com.garlevel.miniframework;

import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.miniframework.controls.DummyControl;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Containers and the record helpers.
 *
 * A container file (*.menuex) is UTF-8 text, one control a line, on the design screen:
 * {@code <id> <kind> <x> <y> <width> <height> [key=value ...]}. Kinds: container, text, image, dummy,
 * toggle, custom. Keys: parent=<id of a container above> (else the screen), font=<slot>,
 * image=<slot>, select=<slot> (selection image), box=<corner box slot, containers>, tap=whole (a
 * container tapped as one control), class=<class code or class name, custom>, visible=false, and
 * text=<the rest of the line>. A width or height of 0
 * follows the control's preferred size. Slots are those set in ResourceManager; '#' starts a comment.
 */
public class Util {

    private static final String[] CUSTOM_CLASSES = {
            "com.garlevel.customcontrols.ProfilePicControl", "com.garlevel.customcontrols.FlagControl",
            "com.garlevel.customcontrols.ChipsControl", null, "com.garlevel.customcontrols.WinControl"};

    /** Reads a container file made on a designWidth x designHeight screen, scaled to the screen when scale is set. */
    public static ScrollableContainer loadContainer(byte[] menuData, int designWidth, int designHeight,
                                                    int screenWidth, int screenHeight, boolean scale) throws Exception {
        float sx = scale ? (float) screenWidth / designWidth : 1f;
        float sy = scale ? (float) screenHeight / designHeight : 1f;
        ScrollableContainer root = new ScrollableContainer();
        root.place(null, -1, 0, 0, Math.round(designWidth * sx), Math.round(designHeight * sy));
        ResourceManager resources = ResourceManager.getInstance();
        for (String line : new String(menuData, StandardCharsets.UTF_8).split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String text = null;
            int textAt = line.indexOf(" text=");
            if (textAt >= 0) {
                text = line.substring(textAt + 6);
                line = line.substring(0, textAt);
            }
            String[] f = line.split("\\s+");
            int id = Integer.parseInt(f[0]);
            String kind = f[1];
            int parentId = -1;
            int font = -1, image = -1, select = -1, box = -1;
            String customClass = null;
            boolean visible = true;
            boolean tappedWhole = false;
            for (int i = 6; i < f.length; i++) {
                String key = f[i].substring(0, f[i].indexOf('='));
                String value = f[i].substring(f[i].indexOf('=') + 1);
                switch (key) {
                    case "parent": parentId = Integer.parseInt(value); break;
                    case "font": font = Integer.parseInt(value); break;
                    case "image": image = Integer.parseInt(value); break;
                    case "select": select = Integer.parseInt(value); break;
                    case "box": box = Integer.parseInt(value); break;
                    case "class": customClass = value; break;
                    case "visible": visible = Boolean.parseBoolean(value); break;
                    case "tap": tappedWhole = value.equals("whole"); break;
                    default: throw new IllegalArgumentException("unknown key " + key + " on control " + id);
                }
            }
            CustomControl control;
            switch (kind) {
                case "container": control = new ScrollableContainer(); break;
                case "text": control = new TextControl(resources.getFontResource(font), text); break;
                case "image": control = new ImageControl(); break;
                case "dummy": control = new DummyControl(); break;
                case "toggle": control = new ToggleIconControl(); break;
                case "custom": control = createCustom(customClass, id); break;
                default: throw new IllegalArgumentException("unknown kind " + kind + " on control " + id);
            }
            ScrollableContainer parent = parentId == -1 ? root : (ScrollableContainer) findControl(root, parentId);
            int parentX = parentId == -1 ? 0 : getActualX(parent);
            int parentY = parentId == -1 ? 0 : getActualY(parent);
            control.place(parent, id, Math.round(Integer.parseInt(f[2]) * sx) - parentX,
                    Math.round(Integer.parseInt(f[3]) * sy) - parentY,
                    Math.round(Integer.parseInt(f[4]) * sx), Math.round(Integer.parseInt(f[5]) * sy));
            control.setBgImage(image == -1 ? null : resources.getImageResource(image));
            control.setSelectionBgImage(select == -1 ? null : resources.getImageResource(select));
            control.setVisible(visible);
            if (box != -1) {
                ((ScrollableContainer) control).setBox(resources.getPNGBoxResource(box));
            }
            if (tappedWhole) {
                ((ScrollableContainer) control).setTappedWhole(true);
            }
            parent.add(control);
        }
        return root;
    }

    /** A custom control by its class code (0 profile picture, 1 flag, 2 chips, 4 win) or its class name. */
    private static CustomControl createCustom(String code, int id) throws Exception {
        String name = code;
        if (code.matches("\\d+")) {
            name = CUSTOM_CLASSES[Integer.parseInt(code)];
        }
        Class<?> type = Class.forName(name);
        try {
            return (CustomControl) type.getConstructor(int.class).newInstance(id);
        } catch (NoSuchMethodException e) {
            return (CustomControl) type.getConstructor().newInstance();
        }
    }

    /** The control with this id anywhere inside root, or null. */
    public static CustomControl findControl(ScrollableContainer root, int id) {
        for (CustomControl control : root.getControls()) {
            if (control.getId() == id) {
                return control;
            }
            if (control instanceof ScrollableContainer) {
                CustomControl inner = findControl((ScrollableContainer) control, id);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Sizes follow the controls' contents as they paint; a press in progress stays. */
    public static void reallignContainer(ScrollableContainer container) {
    }

    /** Shows the container as new: no control stays pressed. */
    public static void prepareDisplay(ScrollableContainer container) {
        EventQueue.getInstance().reset();
        for (CustomControl control : container.getControls()) {
            control.setPressed(false);
            if (control instanceof ScrollableContainer) {
                prepareDisplay((ScrollableContainer) control);
            }
        }
    }

    public static int getActualX(CustomControl control) {
        int x = 0;
        for (CustomControl c = control; c != null; c = c.getParent()) {
            x += c.getX();
        }
        return x;
    }

    public static int getActualY(CustomControl control) {
        int y = 0;
        for (CustomControl c = control; c != null; c = c.getParent()) {
            y += c.getY();
        }
        return y;
    }

    /** A length on the 1280x800 design scaled to this screen. */
    public static int getScaleValue(int value, float scale) {
        return (int) (value * scale);
    }

    /** numBytes bytes, high byte first. */
    public static int readInt(ByteArrayInputStream in, int numBytes) {
        int value = 0;
        for (int i = 0; i < numBytes; i++) {
            value = (value << 8) | (in.read() & 0xff);
        }
        return numBytes == 2 ? (short) value : value;
    }

    /** A 2-byte length, then the UTF-8 bytes; the length 0xffff stands for null. */
    public static String readString(ByteArrayInputStream in) {
        int length = readInt(in, 2) & 0xffff;
        if (length == 0xffff) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.read(bytes, 0, length);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void writeInt(ByteArrayOutputStream out, int value, int numBytes) {
        byte[] bytes = intToBytes(value, numBytes);
        out.write(bytes, 0, bytes.length);
    }

    public static void writeString(ByteArrayOutputStream out, String s) {
        if (s == null) {
            writeInt(out, 0xffff, 2);
            return;
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeInt(out, bytes.length, 2);
        out.write(bytes, 0, bytes.length);
    }

    public static void writeFloat(ByteArrayOutputStream out, float f) {
        writeInt(out, Float.floatToIntBits(f), 4);
    }

    /** The first numBytes bytes, high byte first: the reverse of intToBytes. */
    public static int byteToint(byte[] b, int numBytes) {
        int value = 0;
        for (int i = 0; i < numBytes; i++) {
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    public static byte[] intToBytes(int value, int numBytes) {
        byte[] bytes = new byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            bytes[i] = (byte) (value >> (8 * (numBytes - 1 - i)));
        }
        return bytes;
    }
}
