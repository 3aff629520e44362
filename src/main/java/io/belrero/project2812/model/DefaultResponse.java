package io.belrero.project2812.model;

/**
 * The server's answer to a change. Nothing is read from it: only a null parse (an empty body)
 * counts as a failure for copy and swap.
 */
public class DefaultResponse {
}
