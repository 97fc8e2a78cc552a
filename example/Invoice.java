/*
 * Fills an invoice report from a conf file named by the first argument: a customer value, one
 * repeated row per item, then a total, after which it writes the report and closes the engine.
 */
import org.seltanex.report.ReportEngine;

/**
 * 請求書の例: java -cp "target/classes:target/lib/*" example/Invoice.java example/invoice.conf
 */
public class Invoice {
	public static void main(String[] args) throws Exception {
		ReportEngine engine = new ReportEngine(args[0]);
		engine.putValue("customer", "Example Trading");
		String[] items = {"Paper", "Pens", "Folders"};
		int[] qtys = {10, 20, 5};
		double[] prices = {4.5, 1.2, 2.0};
		double total = 0;
		for(int i = 0; i < items.length; i ++) {
			engine.putValue("item", items[i]);
			engine.putValue("qty", qtys[i]);
			// The price slot gets the line amount, not the unit price; for the first item that is
			// 10 x 4.5 = 45.
			engine.putValue("price", qtys[i] * prices[i]);
			engine.nextList();
			total += qtys[i] * prices[i];
		}
		engine.putValue("total", total);
		engine.output(engine.getOutName());
		System.out.println("wrote " + engine.getOutName());
		engine.destroy();
	}
}
