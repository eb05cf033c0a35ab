package px.accounts.v3;

import java.util.concurrent.atomic.AtomicInteger;

import px.accounts.v3.schema.SchemaInstaller;

/**
 * Points the program at a new in-memory database with the schema installed.
 */
public class TestDb {

    private static final AtomicInteger COUNT = new AtomicInteger();

    public static void fresh() {
        System.setProperty("px.db.url", "jdbc:h2:mem:test" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        SchemaInstaller.install();
    }
}
