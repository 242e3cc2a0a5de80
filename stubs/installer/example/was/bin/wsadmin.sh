#!/bin/sh
# Stand-in for the application server's scripting client (the server is not rebuilt), for the one
# use the installer makes of it: -conntype SOAP -host H -port P -lang jython -f SCRIPT.
# The process reached is the node whose serverindex.xml (in any profile) lists SOAP_CONNECTOR_ADDRESS
# at H:P; none gives WASX7023E and exit code 105. The script's lines
# "print AdminControl.getNode()" and "print AdminConfig.list('Node')" are answered from the
# cell folder holding that node (one folder a node).
home=$(cd "$(dirname "$0")/.." && pwd)
host= port= script=
while [ $# -gt 0 ]; do
	case "$1" in
	-host) host=$2; shift ;;
	-port) port=$2; shift ;;
	-f) script=$2; shift ;;
	esac
	shift
done
for index in "$home"/profiles/*/config/cells/*/nodes/*/serverindex.xml; do
	[ -f "$index" ] || continue
	if grep -A1 'endPointName="SOAP_CONNECTOR_ADDRESS"' "$index" | grep -q "host=\"$host\" port=\"$port\""; then
		nodedir=$(dirname "$index")
		node=$(basename "$nodedir")
		cell=$(basename "$(dirname "$(dirname "$nodedir")")")
		nodes=$(dirname "$nodedir")
		echo "Connected to cell $cell, node $node, using SOAP"
		tr -d '\r' < "$script" | while read -r line; do
			case "$line" in
			"print AdminControl.getNode()") echo "$node" ;;
			"print AdminConfig.list('Node')")
				for n in $(ls "$nodes"); do echo "$n(cells/$cell/nodes/$n|node.xml#Node_1)"; done ;;
			"") ;;
			*) echo "unsupported script line: $line" >&2; exit 1 ;;
			esac
		done
		exit $?
	fi
done
echo "WASX7023E: no process listens at host $host port $port"
exit 105
