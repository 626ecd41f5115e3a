/*
 * An empty Serializable type with no fields or behaviour.
 */
package model;

import java.io.Serializable;

public class ContractDetails implements Serializable {
}
