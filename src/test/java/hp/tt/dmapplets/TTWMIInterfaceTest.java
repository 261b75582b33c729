/*
 * Checks that TTWMIInterface reads class sections from a text file named by the wmi.data system
 * property. Instances of one class are walked in file order, and sections of other classes are
 * skipped. getPropertyValue is null before the first netxInstance and after the last,
 * getNextPropertyValue moves on and reads in one call, and a class with no section has no
 * instances.
 */
package hp.tt.dmapplets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class TTWMIInterfaceTest {

    @Test
    void walksTheInstancesOfAClassInOrder() throws Exception {
        File data = File.createTempFile("wmi", ".txt");
        Files.write(data.toPath(), ("[Win32_LogicalDisk]\nDeviceID=C:\nSize=100\n"
            + "[Win32_Processor]\nDeviceID=CPU0\n"
            + "[Win32_LogicalDisk]\nDeviceID=D:\nSize=200\n").getBytes());
        // The property applies to the whole JVM and is set before any instance is made.
        System.setProperty("wmi.data", data.getPath());

        TTWMIInterface disks = new TTWMIInterface("Win32_LogicalDisk");
        assertNull(disks.getPropertyValue("DeviceID"));
        assertTrue(disks.netxInstance());
        assertEquals("C:", disks.getPropertyValue("DeviceID"));
        assertEquals("100", disks.getPropertyValue("Size"));
        assertTrue(disks.netxInstance());
        assertEquals("D:", disks.getPropertyValue("DeviceID"));
        assertFalse(disks.netxInstance());
        assertNull(disks.getPropertyValue("DeviceID"));

        // getNextPropertyValue advances the same enumerator
        TTWMIInterface again = new TTWMIInterface("Win32_LogicalDisk");
        assertEquals("C:", again.getNextPropertyValue("DeviceID"));
        assertTrue(again.netxInstance());
        assertEquals("200", again.getPropertyValue("Size"));
        assertNull(again.getNextPropertyValue("DeviceID"));

        assertFalse(new TTWMIInterface("Win32_Fan").netxInstance());
    }
}
