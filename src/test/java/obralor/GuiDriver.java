package obralor;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** Drives the real ObraLor window as a user would: its own fields, buttons, menus and dialogs. */
final class GuiDriver {
    final ObraLor app;

    /** Opens the window the way ObraLor.main does. */
    GuiDriver() throws Exception {
        // The window is built and shown on the event thread, and a lambda cannot assign a local,
        // so the one-slot array carries it out.
        ObraLor[] created = new ObraLor[1];
        edt(() -> {
            created[0] = new ObraLor();
            created[0].setVisible(true);
        });
        app = created[0];
    }

    /** One of the window's private fields. */
    @SuppressWarnings("unchecked")
    <T> T get(String name) {
        try {
            Field field = ObraLor.class.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(app);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One of the window's private one-argument methods, with the exception it throws. */
    Object call(String name, Object argument) throws Throwable {
        // getDeclaredMethod matches exact parameter types, so an Integer argument must look up
        // int; any other wrapper type is not mapped, and a null argument throws.
        Method method = ObraLor.class.getDeclaredMethod(name, argument instanceof Integer ? int.class : argument.getClass());
        method.setAccessible(true);
        try {
            return method.invoke(app, argument);
        } catch (InvocationTargetException e) {
            // Unwrapped so tests see the method's own exception, such as its "ERR" message.
            throw e.getCause();
        }
    }

    /** Clicks a button or menu item without waiting, since it may open a modal dialog. */
    void click(String name) {
        AbstractButton button = get(name);
        // invokeAndWait would block here until a modal dialog closed, so the click is only queued.
        EventQueue.invokeLater(button::doClick);
    }

    /** Clicks a button or menu item and waits for its action to end. */
    void press(String name) throws Exception {
        AbstractButton button = get(name);
        edt(button::doClick);
    }

    /** File > Connect, the connection type (0 RS232, 1 TCP/IP), the address or port name, then the Connect button that shows. */
    void connect(int type, String address) throws Exception {
        click("jMI_Connect");
        JDialog dialog = get("ConnDlg");
        // The click is queued, so the dialog may not be showing yet.
        waitFor("the Connect dialog", dialog::isShowing);
        JComboBox<?> by = get("jbc_ConnectionBy");
        JTextField arg = get("jt_Arg");
        edt(() -> {
            by.setSelectedIndex(type);
            arg.setText(address);
        });
        // RS232 (0) and TCP/IP have separate Connect buttons.
        click(type == 0 ? "jb_Connect2" : "jb_Connect");
    }

    /** Waits until a connect has filled the window and grown it. */
    void connected() throws Exception {
        // 565 is the connected height; the disconnect test expects 155 again.
        waitFor("the crate's panels", () -> app.getHeight() == 565);
    }

    static void edt(Runnable action) throws Exception {
        EventQueue.invokeAndWait(action);
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 15 s; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** Waits for the showing option dialog, presses its button at that index and returns its message. */
    static String answer(int button) throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        waitFor("a message dialog", () -> (pane[0] = showingOptionPane()) != null);
        // Buttons are counted depth-first, so the index follows their order in the pane; an index
        // past the last one throws.
        JButton chosen = descendants(pane[0], JButton.class).get(button);
        EventQueue.invokeLater(chosen::doClick);
        waitFor("the message dialog to close", () -> !pane[0].isShowing());
        return String.valueOf(pane[0].getMessage());
    }

    private static JOptionPane showingOptionPane() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog) {
                List<JOptionPane> panes = descendants(window, JOptionPane.class);
                // The first showing dialog that holds an option pane wins.
                if (!panes.isEmpty()) return panes.get(0);
            }
        }
        return null;
    }

    /**
     * Depth-first, with a parent before its own children.
     */
    private static <T> List<T> descendants(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(descendants((Container) child, type));
        }
        return found;
    }
}
