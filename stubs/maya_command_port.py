#!/usr/bin/env python3
"""A plain stand-in for Maya's command port, so the plug-in can be tried and tested without Maya.

It is not Maya. It listens on localhost, serves connections one after another, reads each one's
text to its end and runs, statement by statement, the small part of MEL that the plug-in sends:
  scriptEditorInfo ... -hfn "PATH"   all output from then on is appended to PATH ("" stops it)
  python("...")                      runs the Python, in one namespace kept across commands
  print "..."                        outputs the string
  source "FILE"                      runs FILE's statements
Any other statement is output as it came, unrun.
Usage: python3 stubs/maya_command_port.py [PORT]    (PORT defaults to 7720, the plug-in's default)
"""
import contextlib
import io
import re
import socket
import sys
import traceback

STRING = r'"((?:\\.|[^"\\])*)"'
history = None
namespace = {"__name__": "__main__"}


def output(text):
    if history:
        with open(history, "a") as f:
            f.write(text)


def unescape(text):
    return re.sub(r"\\(.)", lambda m: "\n" if m.group(1) == "n" else m.group(1), text, flags=re.S)


def run_all(text):
    for statement in re.findall(r'(?:"(?:\\.|[^"\\])*"|[^;"])+', text):
        if statement.strip():
            try:
                run(statement.strip())
            except Exception:
                output(traceback.format_exc())


def run(statement):
    global history
    m = re.match(r"scriptEditorInfo\b.*-hfn\s+" + STRING, statement, re.S)
    if m:
        history = unescape(m.group(1)) or None
        return
    m = re.fullmatch(r"python\s*\(\s*" + STRING + r"\s*\)", statement, re.S)
    if m:
        out = io.StringIO()
        with contextlib.redirect_stdout(out):
            try:
                exec(unescape(m.group(1)), namespace)
            except Exception:
                traceback.print_exc(file=out)
        output(out.getvalue())
        return
    m = re.fullmatch(r"print\s*" + STRING, statement, re.S)
    if m:
        output(unescape(m.group(1)))
        return
    m = re.fullmatch(r"source\s+" + STRING, statement, re.S)
    if m:
        with open(unescape(m.group(1))) as f:
            run_all(f.read())
        return
    output(statement + "\n")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 7720
    server = socket.create_server(("127.0.0.1", port))
    print("Maya stand-in listening on localhost:%d" % port, flush=True)
    while True:
        conn, _ = server.accept()
        with conn:
            data = b"".join(iter(lambda: conn.recv(65536), b""))
        run_all(data.decode("ascii", "replace"))


if __name__ == "__main__":
    main()
