/*
 * Builds four files, two of them in a subfolder, and checks getFiles both ways: a path lists that
 * folder's direct files with millisecond dates, and no path searches the media provider by
 * extension, newest first, with formatted dates.
 */
package com.fensatra.filesystem.very_filesystem_picker;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VeryFilesystemPickerPluginTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private final VeryFilesystemPickerPlugin plugin = new VeryFilesystemPickerPlugin();
  private BinaryMessenger messenger;
  private File pdf;
  private File txt;
  private File nestedPdf;

  private File file(String name, int kilobytes, long modifiedSeconds) throws IOException {
    File file = new File(folder.getRoot(), name);
    file.getParentFile().mkdirs();
    // The file is zero bytes, kilobytes times 1024 long, so entry's size comes out as the same
    // kilobyte count; the time is given in seconds and set in milliseconds.
    Files.write(file.toPath(), new byte[kilobytes * 1024]);
    file.setLastModified(modifiedSeconds * 1000);
    return file;
  }

  @Before
  public void attach() throws IOException {
    pdf = file("a.pdf", 103, 1_600_000_000);
    txt = file("b.txt", 1, 1_600_000_100);
    file("sub/c.doc", 2, 1_600_000_200);
    nestedPdf = file("sub/d.pdf", 2, 1_600_000_300);
    // Attaching indexes the folder, so all four files are created first.
    messenger = PickerExample.attach(plugin, folder.getRoot());
  }

  private static String entry(File file, String date) {
    return String.format("{\"fileName\":\"%s\",\"filePath\":\"%s\",\"fileSize\":\"%d\",\"fileDate\":\"%s\"}",
        file.getName(), file.getPath(), file.length() / 1024, date);
  }

  @Test
  public void getFilesWithPathListsTheFilesDirectlyInIt() throws Exception {
    HashSet<Object> listed = new HashSet<>();
    // The entries are collected into a set, so the listing order does not matter.
    JsonParser.parseString((String) PickerExample.getFiles(messenger, null, folder.getRoot().getPath())).getAsJsonObject()
        .getAsJsonArray("data").forEach(listed::add);
    // Only a.pdf and b.txt are expected, since the sub folder's files are not direct children and
    // type is null. Dates are epoch milliseconds: 1_600_000_000 s gives 1600000000000.
    assertEquals(new HashSet<>(Arrays.asList(JsonParser.parseString(entry(pdf, "1600000000000")),
        JsonParser.parseString(entry(txt, "1600000100000")))), listed);
    // A folder that does not exist is answered with an error.
    assertEquals("error", PickerExample.getFiles(messenger, null, new File(folder.getRoot(), "none").getPath()));
  }

  @Test
  public void getFilesByTypeWithoutPathScansMediaStoreNewestFirst() throws Exception {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // This is an exact string match, so key order and spacing count. The order is d.pdf at
    // 1_600_000_300 s, then b.txt at 1_600_000_100, then a.pdf at 1_600_000_000, with c.doc left
    // out by type.
    String expected = "{\"data\":[" + entry(nestedPdf, formatter.format(nestedPdf.lastModified())) + ","
        + entry(txt, formatter.format(txt.lastModified())) + "," + entry(pdf, formatter.format(pdf.lastModified())) + "]}";
    List<String> type = Arrays.asList("pdf", "txt");
    assertEquals(expected, PickerExample.getFiles(messenger, type, null));
    // An empty path is handled the same as none.
    assertEquals(expected, PickerExample.getFiles(messenger, type, ""));
  }

  @Test
  public void otherMethodsAreNotImplemented() throws Exception {
    assertEquals("notImplemented", PickerExample.send(messenger, "getFolders", new HashMap<>()));
  }

  @Test
  public void detachedPluginNoLongerAnswers() throws Exception {
    plugin.onDetachedFromEngine(null);
    assertEquals("no handler", PickerExample.getFiles(messenger, null, folder.getRoot().getPath()));
  }
}
