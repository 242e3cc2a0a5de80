#!/bin/sh
# Stand-in for the profile's environment script: the cell and node this profile belongs to.
WAS_CELL=cell01
WAS_NODE=dmgrNode01
export WAS_CELL WAS_NODE
