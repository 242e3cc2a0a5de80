package stubs.devices;

import java.util.concurrent.atomic.AtomicInteger;

import com.ibm.se.api.client.print.Label;
import com.ibm.se.api.client.print.LabelPrint;
import com.ibm.se.api.client.print.PrintDetails;
import com.ibm.se.client.wse.server.object.LogicalPrinter;
import com.ibm.se.client.wse.server.object.Printer;

/**
 * Stand-in for a label printer device (not rebuilt): the server binds it at
 * se/logicalprinter/&lt;id&gt; or se/printer/&lt;id&gt; (setting se.bind.&lt;name&gt;=stubs.devices.RecordingPrinter).
 * It prints nothing: it numbers the jobs it is sent job-1, job-2 ... in this JVM, and
 * writes one line per job (printer, profile, mode, and per label its template and EPC) to the
 * standard output.
 */
public class RecordingPrinter implements LogicalPrinter, Printer {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	public String printJob(PrintDetails details) {
		String jobId = "job-" + COUNTER.incrementAndGet();
		LabelPrint print = details.getLabelPrint();
		StringBuilder line = new StringBuilder("print ").append(jobId).append(" on ").append(print.getPrinterName())
				.append(" (profile ").append(print.getProfileName()).append(", mode ").append(print.getPrintMode()).append("):");
		for (Label l : print.getLabelList().getLabels()) {
			line.append(' ').append(l.getTemplateName()).append('=').append(l.getEpcData() == null ? null : l.getEpcData().getGID());
		}
		System.out.println(line);
		return jobId;
	}
}
