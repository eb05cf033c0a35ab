// Replaces the outside library uistyle (table.style): a table helper; callers only hold a field of this type.
package uistyle.table.style;

public class Table {
}
