/*
 * Shows a small non-modal progress window for Image I/O reads: once it is registered as a read
 * progress listener on an ImageReader, its callbacks update a status label and a 0 to 100 bar. The
 * window opens as soon as the object is built, is shown again at each image start, and is disposed
 * when an image completes or the read is aborted.
 */
package viewer.dialog;

import java.awt.BorderLayout;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DialogReadProgress implements IIOReadProgressListener{
    private JLabel  progressState;
    private JProgressBar    progressBar;
    private JDialog dialog;
    public DialogReadProgress() {
        // 読み込みプログレスの表示
        JPanel  panel = new JPanel();
        panel.setLayout(new BorderLayout());
        progressState = new JLabel("No Operation.");
        // The 0 to 100 range matches the percentages Image I/O reports, so they can be set on the
        // bar directly.
        progressBar  = new JProgressBar(0, 100);
        progressBar.setValue(0);
        panel.add(progressState, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE);
        // The dialog has a null parent and is kept in a field; it is shown when an image read
        // starts and disposed when the read completes or is aborted.
        dialog = pane.createDialog(null, "Image Reading Progress");
        // Non-modal so that setVisible does not block and the read can carry on while the window
        // is shown.
        dialog.setModal(false);
        dialog.setVisible(true);
    }
    public void sequenceStarted(ImageReader source, int minIndex ) {
        progressState.setText("Sequence Is Started.");
    }
    public void sequenceComplete(ImageReader source) {
        progressState.setText("Sequence Is Complete.");
    }
    public void imageStarted(ImageReader source, int imageIndex) {
        dialog.setVisible(true);
        progressBar.setValue(0);
        progressState.setText("Image Reading Is Started: No." + imageIndex);
    }
    public void imageProgress(ImageReader source, float percentageDone) {
        // The float percentage is truncated by the cast, e.g. 42.9 shows as 42.
        progressBar.setValue((int)percentageDone);
    }
    public void imageComplete(ImageReader source) {
        progressBar.setValue(100);
        progressState.setText("Image Reading Is Complete.");
        dialog.dispose();
    }
    public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
        progressBar.setValue(0);
        progressState.setText("Thumbnail Reading Is Started.");
    }
    public void thumbnailProgress(ImageReader source, float percentageDone) {
        progressBar.setValue((int)percentageDone);
    }
    /**
     * Thumbnail completion leaves the window open; only image completion or an abort disposes it.
     */
    public void thumbnailComplete(ImageReader source) {
        progressBar.setValue(100);
        progressState.setText("Thumbnail Reading Is Complete.");
    }
    public void readAborted(ImageReader source) {
        progressState.setText("Reading Is Aborted.");
        dialog.dispose();
    }
}
