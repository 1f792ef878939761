// Stand-in for the Vitamio player SDK (io.vov.vitamio.Metadata): the metadata of a prepared stream. No stream
// is decoded, so it holds nothing.
package io.vov.vitamio;

public class Metadata {
}
