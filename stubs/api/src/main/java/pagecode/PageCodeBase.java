package pagecode;

/**
 * Stand-in for the page designer's page-code base class (not served): the designer generated one
 * page-code class per page on it. No member of it is used, so it is empty.
 */
public abstract class PageCodeBase {
}
