#!/usr/bin/env python3
"""Compiles every source file, the ones left out of the build included, and prints how many errors
remain and in which files.

  python3 scripts/compile-all.py            errors per file, most first
  python3 scripts/compile-all.py --write    also recomputes the left-out list in pom.xml: the files
                                            with errors, then the files that fail once those are out,
                                            until the rest compiles
"""
import collections, glob, os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
BEGIN, END = '<!-- LEFT-OUT BEGIN -->', '<!-- LEFT-OUT END -->'
ROOTS = ['src/main/java', 'stubs/src/main/java', 'target/generated-sources/r']
ERROR = re.compile(r'^(\S+\.java):\d+: error:')


def classpath():
    subprocess.run(['mvn', '-B', '-q', 'generate-sources', 'dependency:build-classpath',
                    '-Dmdep.includeScope=compile', '-Dmdep.outputFile=target/classpath.txt'], check=True)
    jars = open('target/classpath.txt').read().strip().split(os.pathsep)
    jars += glob.glob('target/aar/x/*/classes.jar') + glob.glob('target/aar/x/*/libs/*.jar')
    return os.pathsep.join(j for j in jars if j and not j.endswith('.aar'))


def sources():
    out = []
    for root in ROOTS:
        for d, _, fs in os.walk(root):
            out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)


def compile(files, cp):
    os.makedirs('target/compile-all', exist_ok=True)
    with open('target/compile-all.args', 'w') as f:
        f.write('\n'.join('"%s"' % s for s in files))
    r = subprocess.run(['javac', '-d', 'target/compile-all', '-cp', cp, '-encoding', 'UTF-8', '-nowarn',
                        '-proc:none', '--release', '8', '-Xmaxerrs', '1000000', '-implicit:none',
                        '-sourcepath', '', '@target/compile-all.args'], capture_output=True, text=True)
    errors = collections.Counter()
    for line in r.stderr.splitlines():
        m = ERROR.match(line)
        if m:
            errors[os.path.relpath(m.group(1))] += 1
    return errors, r.stderr


def write_left_out(left):
    pom = open('pom.xml').read()
    head, rest = pom.split(BEGIN)
    _, tail = rest.split(END)
    indent = '\n            '
    # '?' stands for '$' in a name: Maven reads '$$' in the pom as '$'
    body = ''.join(indent + '<exclude>%s</exclude>' % f[len('src/main/java/'):].replace('$', '?')
                   for f in sorted(left))
    open('pom.xml', 'w').write(head + BEGIN + body + indent + END + tail)


def main():
    cp = classpath()
    files = sources()
    errors, text = compile(files, cp)
    open('target/compile-all.log', 'w').write(text)
    for f, n in errors.most_common():
        print('%6d  %s' % (n, f))
    print('%d errors in %d files (of %d); full log: target/compile-all.log'
          % (sum(errors.values()), len(errors), len(files)))
    if '--write' in sys.argv:
        bad = {f for f in errors if f.startswith('src/main/java/')}
        if any(not f.startswith('src/main/java/') for f in errors):
            sys.exit('errors outside src/main/java: mend those first')
        while True:
            rest = [f for f in files if f not in bad]
            more, _ = compile(rest, cp)
            if not more:
                break
            bad |= set(more)
        write_left_out(bad)
        print('left out of the build: %d files' % len(bad))


main()
