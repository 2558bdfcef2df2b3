package app.tv.rows;

import app.widget.BaseDao;

/**
 * Adds no members of its own.
 */
public class BasicRow extends BaseDao {
}
